package com.fennoro.cake.util

import android.content.Context
import android.content.Intent

/**
 * Broadcasts between the UI and the VPN service: the int extra "key" is the message, the String
 * extra "content" its value.
 */
object MessageUtil {
    const val ACTION_ACTIVITY = "com.fennoro.cake.action.activity"
    const val ACTION_SERVICE = "com.fennoro.cake.action.service"
    const val ACTION_ACTIVITY_SURFACE = "com.lonene.cake.action.activity.surface"

    fun sendMsg2UI(ctx: Context, what: Int, content: String) {
        sendMsg(ctx, ACTION_ACTIVITY, what, content)
    }

    fun sendMsg2Service(ctx: Context, what: Int, content: String) {
        sendMsg(ctx, ACTION_SERVICE, what, content)
    }

    fun sendMsg(ctx: Context, action: String, what: Int, content: String) {
        val intent = Intent(action)
        intent.putExtra("key", what)
        intent.putExtra("content", content)
        ctx.sendBroadcast(intent)
    }
}
