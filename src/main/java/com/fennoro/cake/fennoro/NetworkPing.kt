/*
 * Runs the system ping command and reports reachability through callbacks. myPing does one run on
 * the calling thread. ping repeats the run forever in a coroutine on the shared scope until
 * pingCancel cancels that scope. A run counts as success only when the process exits with code 0,
 * and output is read only on success with needPingMessage true.
 */
package com.fennoro.cake.fennoro

import android.util.Log
import com.fennoro.cake.AngApplication
import java.io.BufferedReader
import java.io.InputStreamReader
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

object NetworkPing {
    val hema : String = AngApplication.cakeLog
    private val TAG = "PING-SJSX:"
    /**
     * scope is built on this single Job, so pingCancel stops every loop started by ping. After
     * that, coroutines launched on the scope start out cancelled.
     */
    private val job = Job()

    /**
     * No dispatcher is given, so launched coroutines run on Dispatchers.Default.
     */
    val scope = CoroutineScope(job)

    fun myPing(
        count : Int = 1,
        outTime : Int = 3,
        ip : String = "taobao.com",
        needPingMessage : Boolean = false,
        pingMessage : (String) -> Unit = { _ -> },
        pingSuccess : (Boolean) -> Unit
    ){
        // With the defaults this becomes "ping -c 1 -W 3 <host>": one packet with a 3-second wait.
        val pingCmd = "ping -c $count -W $outTime $ip"
        val p = Runtime.getRuntime().exec(pingCmd)
        val ir = InputStreamReader(p.inputStream)
        val buffer = BufferedReader(ir)
        try {
            // Blocks the calling thread until the ping process exits.
            val returnVal = p.waitFor()
            if (0 != returnVal){
                pingSuccess(false)
            }else{
                pingSuccess(true)
                // Returning here still runs the finally block, so the reader is closed and the
                // process destroyed.
                if (!needPingMessage)return
                val builder = StringBuilder()
                var line: String? = null
                while (buffer.readLine().also { line = it } != null) {
                    builder.append(line).append("\n")
                }
                Log.d(hema, builder.toString())
                pingMessage(builder.toString())
            }
        } finally {
            buffer.close()
            p.destroy()
        }
    }

    /**
     * 执行ping操作
     */
    fun ping(
        count: Int = 1,
        outTime: Int = 3,
        ip: String = "www.baidu.com",
        whileTime: Long = 1500,
        needPingMessage: Boolean = false,
        pingMessage: (String) -> Unit = { _ -> },
        pingSuccess: (Boolean) -> Unit
    ) {
        scope.launch {
            val pingCmd = "ping -c $count -W $outTime $ip"
            // The delay comes before each run, so the first ping starts whileTime ms (1500 by
            // default) after launch. Cancellation takes effect at delay, since the blocking
            // waitFor does not check it.
            while (true) {
                delay(whileTime)
                val p = Runtime.getRuntime().exec(pingCmd)
                val ir = InputStreamReader(p.inputStream)
                val buffer = BufferedReader(ir)
                try {
                    val returnVal = p.waitFor()
                    if (0 != returnVal) {
                        pingSuccess(false)
                    } else {
                        pingSuccess(true)
                        // continue skips reading the output, but the finally block still closes
                        // the reader and destroys the process before the next round.
                        if (!needPingMessage) continue
                        val builder = StringBuilder()
                        var line: String? = null
                        while (buffer.readLine().also { line = it } != null) {
                            builder.append(line).append("\n")
                        }
                        Log.d(TAG, builder.toString())
                        pingMessage(builder.toString())
                    }
                } finally {
                    buffer.close()
                    p.destroy()
                }
            }
        }
    }

    fun pingCancel() {
        // Cancels the shared Job, ending all loops started by ping; a myPing call already running
        // is not affected.
        scope.cancel()
    }
}
