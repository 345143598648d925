/*
 * Logs at info level, tagged by the receiver's class name or "log".
 */
package com.renlalix.base_lib.show.log

import android.util.Log

fun Any?.logi(msg: Any?) {
    Log.i(this?.javaClass?.simpleName ?: "log", msg.toString())
}

@JvmName("logiOf")
fun logi(tag: Any?, msg: Any?) = tag.logi(msg)
