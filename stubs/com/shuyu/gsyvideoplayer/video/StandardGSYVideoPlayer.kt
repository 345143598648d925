// Plain stand-in for GSYVideoPlayer's player view (a video renderer, not rebuilt): it decodes
// nothing. It shows the title, a start button and the fullscreen button, and keeps a play
// position that runs while it is started.
package com.shuyu.gsyvideoplayer.video

import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.os.SystemClock
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack
import com.shuyu.gsyvideoplayer.utils.OrientationUtils

open class StandardGSYVideoPlayer @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {
    val titleTextView = TextView(context)
    val backButton = ImageView(context)
    val startButton = TextView(context).apply { text = "播放" }
    val fullscreenButton = ImageView(context)
    var isIfCurrentIsFullscreen = false
    var url: String? = null
    var callBack: GSYSampleCallBack? = null
    private var playedMs = 0L
    private var startedAt = -1L

    /**
     * Always this view here, where GSYVideoPlayer gives the fullscreen player while there is one.
     */
    val currentPlayer: StandardGSYVideoPlayer get() = this

    /** The play position in milliseconds. */
    val currentPositionWhenPlaying: Int
        get() = (playedMs + if (startedAt >= 0) SystemClock.elapsedRealtime() - startedAt else 0).toInt()

    init {
        orientation = VERTICAL
        addView(backButton)
        addView(titleTextView)
        addView(startButton)
        addView(fullscreenButton)
        startButton.setOnClickListener { if (startedAt >= 0) onVideoPause() else onVideoResume(true) }
    }

    /**
     * seek is ignored; playback only starts a clock.
     */
    fun onVideoResume(seek: Boolean) {
        if (startedAt < 0) {
            if (playedMs == 0L) callBack?.onPrepared(url)
            startedAt = SystemClock.elapsedRealtime()
            startButton.text = "暂停"
        }
    }

    fun onVideoPause() {
        if (startedAt >= 0) playedMs = currentPositionWhenPlaying.toLong()
        startedAt = -1
        startButton.text = "播放"
    }

    fun release() {
        onVideoPause()
        playedMs = 0
    }

    /**
     * Only marks this view and returns it; GSYVideoPlayer builds a separate fullscreen player in
     * the window and returns that.
     */
    fun startWindowFullscreen(context: Context, actionBar: Boolean, statusBar: Boolean): StandardGSYVideoPlayer {
        isIfCurrentIsFullscreen = true
        return this
    }

    fun onBackFullscreen() {
        if (isIfCurrentIsFullscreen) {
            isIfCurrentIsFullscreen = false
            callBack?.onQuitFullscreen(url)
        }
    }

    fun onConfigurationChanged(activity: Activity, newConfig: Configuration, utils: OrientationUtils?, hideActionBar: Boolean, hideStatusBar: Boolean) {
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) startWindowFullscreen(activity, hideActionBar, hideStatusBar)
        else onBackFullscreen()
    }
}
