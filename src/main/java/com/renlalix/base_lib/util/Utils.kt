package com.renlalix.base_lib.util

import android.content.Context
import android.graphics.Bitmap
import android.os.Build
import android.os.SystemClock
import android.provider.Settings
import com.renlalix.base_lib.wx.shareWXSceneSession
import com.renlalix.base_lib.wx.shareWXSceneTimeline
import java.util.Locale
import java.util.UUID

private var lastClick: Long? = null

/** True for a click within 500 ms of the previous one. */
fun isFastDoubleClick(): Boolean {
    val now = SystemClock.elapsedRealtime()
    val fast = lastClick.let { it != null && now - it in 0 until 500 }
    lastClick = now
    return fast
}

/** The device id: Android's id for this app, or a stored random one. */
fun getUUID(context: Context, call: (String) -> Unit) {
    val androidId = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
    if (!androidId.isNullOrEmpty()) return call(androidId)
    val sp = context.getSharedPreferences("device", Context.MODE_PRIVATE)
    val id = sp.getString("uuid", null) ?: UUID.randomUUID().toString().also { sp.edit().putString("uuid", it).apply() }
    call(id)
}

fun keepOneNum(d: Double): String = String.format(Locale.US, "%.1f", d)

fun to2Double(n: Number): String = String.format(Locale.US, "%.2f", n.toDouble())

fun Float.to2Double(): String = to2Double(this as Number)

/** Shares the web page [url] to a WeChat chat (scene 0) or the timeline (scene 1). */
fun shareToWechat(url: String, type: Int, context: Context, x: Int, scene: Int) {
    val bitmap: Bitmap? = null
    if (scene == 0) context.shareWXSceneSession(url, "", "", 1, bitmap)
    else context.shareWXSceneTimeline(url, "", "", 1, bitmap)
}

object StatusBarUtil {
    /** Makes the status bar transparent; the screen stays laid out below it. */
    fun transparencyBar(activity: android.app.Activity) {
        if (Build.VERSION.SDK_INT >= 21) {
            activity.window.statusBarColor = android.graphics.Color.TRANSPARENT
        }
    }
}
