// Plain stand-in for GSYVideoPlayer's helpers: screen orientation for the player, and the decoder
// choice, which the stand-in player has no use for.
package com.shuyu.gsyvideoplayer.utils

import android.app.Activity
import android.content.pm.ActivityInfo
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer

object GSYVideoType {
    fun enableMediaCodec() {}
}

class OrientationUtils(private val activity: Activity, private val player: StandardGSYVideoPlayer?) {
    private var enable = true

    fun setEnable(enable: Boolean) {
        this.enable = enable
    }

    /** Turns the screen to landscape, or back to portrait. */
    fun resolveByClick() {
        if (!enable) return
        activity.requestedOrientation = if (activity.requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)
            ActivityInfo.SCREEN_ORIENTATION_PORTRAIT else ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
    }

    fun backToProtVideo() {
        activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
    }

    fun releaseListener() {}
}
