package com.selnorio.peiqiandroid.util

import android.os.Handler
import android.os.Looper

/**
 * One shared timer, run on the main thread: startTimer ticks every second until terminateTimer.
 */
object TimeUtil {
    private val handler = Handler(Looper.getMainLooper())
    private var tick: Runnable? = null

    fun startTimer(onTick: () -> Unit) {
        terminateTimer()
        val runnable = object : Runnable {
            override fun run() {
                handler.postDelayed(this, 1000)
                onTick()
            }
        }
        tick = runnable
        handler.postDelayed(runnable, 1000)
    }

    fun terminateTimer() {
        tick?.let { handler.removeCallbacks(it) }
        tick = null
    }

    /** Runs [after] once the tab icon animation (200 ms) is over. */
    fun startTimerNavIcon(after: () -> Unit) {
        handler.postDelayed({ after() }, 200)
    }

    /** A media position in milliseconds, as a time to compare with recorded operation times. */
    fun getTime(ms: Int): Long = ms.toLong()
}
