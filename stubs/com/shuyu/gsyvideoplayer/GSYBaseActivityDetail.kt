// Plain stand-in for GSYVideoPlayer's detail screen base: it hands the screen's options to its
// player.
package com.shuyu.gsyvideoplayer

import android.support.v7.app.AppCompatActivity
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer

abstract class GSYBaseActivityDetail<T : StandardGSYVideoPlayer> : AppCompatActivity() {
    abstract fun getGSYVideoPlayer(): T

    abstract fun getGSYVideoOptionBuilder(): GSYVideoOptionBuilder

    abstract fun clickForFullScreen()

    abstract fun getDetailOrientationRotateAuto(): Boolean

    fun initVideoBuilderMode() {
        getGSYVideoOptionBuilder().build(getGSYVideoPlayer())
        getGSYVideoPlayer().fullscreenButton.setOnClickListener { clickForFullScreen() }
    }
}
