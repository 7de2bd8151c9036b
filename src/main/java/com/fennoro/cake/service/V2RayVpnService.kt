/*
 * Ties the tun interface, V2RayCore, a countdown Runnable and the UI receiver together on one
 * main-thread handler. onCreate registers the receiver and hooks the core's drop callback, and
 * onDestroy undoes both. Each start command builds a new tun before it starts the core, then
 * restarts the countdown. Stopping and reconnecting both cancel the countdown first. A drop either
 * asks the server for a new IP with a number of bind attempts or stops the service.
 */
package com.fennoro.cake.service

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.VpnService
import android.os.Handler
import android.os.Looper
import android.os.ParcelFileDescriptor
import android.util.Log
import com.fennoro.cake.AngApplication
import com.fennoro.cake.core.V2RayCore
import com.fennoro.cake.fennoro.NetworkPing
import com.fennoro.cake.second.biz.model.entity.UserInfo
import com.fennoro.cake.second.biz.model.enums.ReconnectSetEnum
import com.fennoro.cake.second.biz.model.enums.ResetTypeEnum
import com.fennoro.cake.second.biz.sev.Cmd2Sev
import com.fennoro.cake.second.common.constants.CakeConstant
import com.fennoro.cake.second.common.utils.BroadCast
import com.fennoro.cake.second.common.utils.CakeUtil
import com.fennoro.cake.ui.PerAppProxyActivity
import com.fennoro.cake.util.MessageUtil
import com.fennoro.cake.util.MmkvManager
import java.net.InetAddress

/**
 * The VPN: runs the configured node in the V2Ray core behind a tun interface, in the app's
 * process. Keys from the UI: 1 → 11 (running) / 12; 4 → stop → 41. A start answers 31, or 32
 * without a node. While running it reports the network as key 100, counts the timed switch down
 * as key 102, and reconnects after a drop by the reconnect setting.
 */
class V2RayVpnService : VpnService() {

    companion object {
        private const val TAG = "cakeLog"

        // NetworkPing's loop cannot run again once cancelled, so it is started once per process.
        private var pinging = false
    }

    /**
     * Main looper: clockTick, reconnect and the drop callback all run on one thread, so they share
     * clockRemain without locking.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Kept open until the next start replaces it or stopV2Ray closes it.
     */
    private var tun: ParcelFileDescriptor? = null
    /**
     * Seconds left before a timed switch.
     */
    private var clockRemain = 0

    private val msgReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // A missing key reads as 0 and, like any key other than 1 or 4, is ignored.
            when (intent.getIntExtra("key", 0)) {
                1 -> MessageUtil.sendMsg2UI(this@V2RayVpnService, if (V2RayCore.isRunning) 11 else 12, "")
                4 -> stopV2Ray()
            }
        }
    }

    //定时切换倒计时
    private val clockTick = object : Runnable {
        override fun run() {
            // While the switch is off, the counter is reset every second, so turning it on starts
            // a full countdown.
            if (UserInfo.getClockSwitch() != 1) {
                clockRemain = UserInfo.getIntervalSeconds()
            } else {
                // With an interval of 60, the ticks send 59 down to 0, and the tick that reaches 0
                // asks for a new IP.
                clockRemain--
                MessageUtil.sendMsg(this@V2RayVpnService, MessageUtil.ACTION_ACTIVITY_SURFACE, 102, clockRemain.toString())
                if (clockRemain <= 0) {
                    UserInfo.putResetType(ResetTypeEnum.AUTO_CLOCK.id)
                    UserInfo.putReConnectTimes(1)
                    Cmd2Sev.ipTurnReset()
                    // Returns without reposting, so the countdown stays stopped until startV2Ray
                    // posts it again.
                    return
                }
            }
            handler.postDelayed(this, 1000)
        }
    }

    override fun onCreate() {
        super.onCreate()
        MessageUtil.register(this, msgReceiver, IntentFilter(MessageUtil.ACTION_SERVICE))
        // The drop callback is moved onto the main handler, so reconnect runs on the countdown's
        // thread.
        V2RayCore.onDrop = { handler.post { reconnect() } }
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        startV2Ray()
        // Not sticky: if the system kills the service, it does not restart it.
        return START_NOT_STICKY
    }

    /**
     * Android calls this when the VPN permission is taken away; the service stops as it does for
     * key 4.
     */
    override fun onRevoke() {
        stopV2Ray()
    }

    override fun onDestroy() {
        handler.removeCallbacks(clockTick)
        // Cleared so a late drop cannot call reconnect on a destroyed service.
        V2RayCore.onDrop = null
        unregisterReceiver(msgReceiver)
        super.onDestroy()
    }

    private fun startV2Ray() {
        // Uses the first vnext of the selected server; any missing link in the chain gives null
        // and answer 32.
        val vnext = MmkvManager.decodeServerConfig(MmkvManager.getSelectServer())?.outboundBean?.settings?.vnext?.get(0)
        if (vnext == null) {
            MessageUtil.sendMsg2UI(this, 32, "")
            return
        }
        val bypassApps = CakeUtil.getCacheArray(PerAppProxyActivity.CACHE_PER_APP_PROXY).toSet()
        // The old tun is closed only after the new one exists, so a restart keeps the interface
        // up.
        val oldTun = tun
        tun = establish(bypassApps)
        oldTun?.close()
        // Only the node's first user is used.
        val user = vnext.users[0]
        V2RayCore.start(tun, V2RayCore.Node(vnext.address, vnext.port, user.id, user.alterId, user.security), bypassApps)
        MessageUtil.sendMsg2UI(this, 31, "")

        clockRemain = UserInfo.getIntervalSeconds()
        // Removing before posting keeps at most one clockTick queued when start runs again.
        handler.removeCallbacks(clockTick)
        handler.postDelayed(clockTick, 1000)
        // pinging lives in the companion, so it holds for the whole process.
        if (!pinging) {
            pinging = true
            // The loop outlives this service, so it reports through the current application.
            val report = { success: Boolean ->
                val context = AngApplication.myContext
                if (V2RayCore.isRunning && context != null) {
                    // Reports only while the core runs and an application context exists: 1 for
                    // reachable, 0 for not.
                    MessageUtil.sendMsg2UI(context, 100, if (success) "1" else "0")
                }
            }
            // A setting (cake.ping.host) points the ping at this machine where the default host
            // can't be reached.
            val host = System.getProperty("cake.ping.host")
            if (host == null) NetworkPing.ping(pingSuccess = report) else NetworkPing.ping(ip = host, pingSuccess = report)
        }
    }

    private fun establish(bypassApps: Set<String>): ParcelFileDescriptor? {
        val builder = Builder()
            .setSession("Hema")
            .setMtu(1500)
            .addAddress(InetAddress.getByName("10.10.14.1"), 30)
            .addRoute(InetAddress.getByName("0.0.0.0"), 0)
        //黑名单应用不走代理
        for (app in bypassApps) {
            try {
                // Throws for a package that is not installed; the exception is logged and skipped,
                // so one removed app does not block the VPN.
                builder.addDisallowedApplication(app)
            } catch (e: Exception) {
                Log.w(TAG, "addDisallowedApplication $app", e)
            }
        }
        // Null when the app has not been granted VPN permission.
        return builder.establish()
    }

    private fun stopV2Ray() {
        // Order: countdown, core, tun, UI answer 41; stopSelf then leads to onDestroy.
        handler.removeCallbacks(clockTick)
        V2RayCore.stop()
        tun?.close()
        tun = null
        MessageUtil.sendMsg2UI(this, 41, "")
        stopSelf()
    }

    //断网重连
    private fun reconnect() {
        handler.removeCallbacks(clockTick)
        // Tells the UI the network is down before deciding anything.
        BroadCast.send2NetError(this)
        // Off gives 3 bind attempts, on gives 6, and any other setting gives 0, which stops the
        // VPN.
        val times = when (UserInfo.getReconnectSet()) {
            ReconnectSetEnum.RECONNECT_OFF.id -> CakeConstant.RECONNECT_BIND_TIMES
            ReconnectSetEnum.RECONNECT_ON.id -> CakeConstant.RECONNECT_BIND_TIMES * 2
            else -> 0
        }
        if (times > 0) {
            // Reset type 0, unlike the timed switch's AUTO_CLOCK id, so the server request can
            // tell a drop from a timed switch.
            UserInfo.putResetType(0)
            UserInfo.putReConnectTimes(times)
            Cmd2Sev.ipTurnReset()
        } else {
            stopV2Ray()
        }
    }
}
