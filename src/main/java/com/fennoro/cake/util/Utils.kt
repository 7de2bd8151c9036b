package com.fennoro.cake.util

import android.content.Context

object Utils {

    /**
     * Asks the VPN service to stop (key 4); it answers 41. Nothing happens when it does not run.
     */
    fun stopVService(context: Context) {
        MessageUtil.sendMsg2Service(context, 4, "")
    }
}
