package com.fennoro.cake.util

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build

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

    /** Registers a receiver that only this app's own broadcasts reach (not exported, from API 33 on). */
    fun register(ctx: Context, receiver: BroadcastReceiver, filter: IntentFilter) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            ctx.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED)
        } else {
            ctx.registerReceiver(receiver, filter)
        }
    }

    fun sendMsg(ctx: Context, action: String, what: Int, content: String) {
        val intent = Intent(action)
        intent.putExtra("key", what)
        intent.putExtra("content", content)
        ctx.sendBroadcast(intent)
    }
}
