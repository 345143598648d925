package com.renlalix.base_lib.show.toast

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.widget.Toast

/** Shows [msg] on the main thread, from any thread. */
fun Context.toast(msg: CharSequence) {
    Handler(Looper.getMainLooper()).post { Toast.makeText(this, msg, Toast.LENGTH_SHORT).show() }
}

@JvmName("toastOf")
fun toast(context: Context, msg: CharSequence) = context.toast(msg)
