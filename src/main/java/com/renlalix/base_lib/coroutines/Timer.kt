package com.renlalix.base_lib.coroutines

import android.os.Handler
import android.os.Looper
import android.widget.TextView

/** Counts down from 10 seconds in [tv], once a second. */
fun timer10s(tv: TextView) {
    val handler = Handler(Looper.getMainLooper())
    for (left in 10 downTo 0) handler.postDelayed({ tv.text = "${left}s" }, (10 - left) * 1000L)
}
