package com.fennoro.cake.service

import android.content.Context
import android.content.Intent

object V2RayServiceManager {

    /**
     * Starts the VPN service on the node setV2rayParam wrote last; while it runs, switches to it.
     */
    fun startV2Ray(context: Context) {
        context.startService(Intent(context, V2RayVpnService::class.java))
    }
}
