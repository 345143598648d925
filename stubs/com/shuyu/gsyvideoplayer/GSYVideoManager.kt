// Plain stand-in for GSYVideoPlayer's manager: leaving fullscreen.
package com.shuyu.gsyvideoplayer

import android.app.Activity
import android.content.Context
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer

object GSYVideoManager {
    fun backFromWindowFull(context: Context): Boolean {
        // Only a direct Activity counts here; the library also unwraps context wrappers.
        val root = (context as? Activity)?.window?.decorView ?: return false
        val players = ArrayList<StandardGSYVideoPlayer>()
        fun find(v: android.view.View) {
            if (v is StandardGSYVideoPlayer) players.add(v)
            if (v is android.view.ViewGroup) for (i in 0 until v.childCount) find(v.getChildAt(i))
        }
        find(root)
        val full = players.filter { it.isIfCurrentIsFullscreen }
        full.forEach { it.onBackFullscreen() }
        return full.isNotEmpty()
    }
}
