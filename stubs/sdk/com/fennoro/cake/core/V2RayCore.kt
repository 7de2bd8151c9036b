/*
 * Stand-in for the V2Ray core and the tun device it serves (a device, not rebuilt). It records the
 * node it runs and the apps the tunnel leaves out, and reports running or stopped. It moves no
 * traffic, so it reads nothing from the tun descriptor, which may be null. drop() is the device
 * reporting that the link went down.
 */
package com.fennoro.cake.core

import android.os.ParcelFileDescriptor

object V2RayCore {

    class Node(val address: String, val port: Int, val id: String, val alterId: Int, val security: String)

    var node: Node? = null
        private set

    var bypassApps: Set<String> = emptySet()
        private set

    @Volatile
    var isRunning = false
        private set

    /**
     * Called when the link drops while running.
     */
    var onDrop: (() -> Unit)? = null

    /**
     * Runs the given node; a call while running switches to it.
     */
    fun start(tun: ParcelFileDescriptor?, node: Node, bypassApps: Set<String>) {
        this.node = node
        this.bypassApps = bypassApps
        isRunning = true
    }

    fun stop() {
        isRunning = false
    }

    fun drop() {
        if (!isRunning) return
        isRunning = false
        onDrop?.invoke()
    }
}
