/*
 * Plays one video whose URL arrives as the StudyVideoProblem intent extra, inside a GSY
 * detail-page activity. onCreate finds the custom player, reads the URL, hides the title and back
 * button, and only then calls initVideoBuilderMode. The base class builds the player from
 * getGSYVideoOptionBuilder and getGSYVideoPlayer, so detailPlayer and video must be set before
 * that call.
 */
package com.selnorio.peiqiandroid.module.train

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import com.selnorio.peiqiandroid.R
import com.selnorio.peiqiandroid.view.CustomVideoView
import com.shuyu.gsyvideoplayer.GSYBaseActivityDetail
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder
import com.shuyu.gsyvideoplayer.utils.GSYVideoType
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer

class StudyVideoProblemActivity : GSYBaseActivityDetail<StandardGSYVideoPlayer>() {
    internal var detailPlayer: CustomVideoView? = null
    private var video = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_study_video_problem)
        detailPlayer = findViewById<View>(R.id.detail_player_problem) as CustomVideoView?
        if (intent != null) {
            // If the extra is missing, the cast of null to String throws.
            video = intent.getSerializableExtra("StudyVideoProblem") as String
        }
        detailPlayer?.titleTextView?.visibility = View.GONE
        detailPlayer?.backButton?.visibility = View.GONE
        initVideoBuilderMode()
    }

    override fun clickForFullScreen() {

    }

    /**
     * Returning false turns off automatic screen rotation in the detail base.
     */
    override fun getDetailOrientationRotateAuto(): Boolean {
        return false
    }

    override fun onStart() {
        super.onStart()
        // Turns on MediaCodec decoding each time the activity starts.
        GSYVideoType.enableMediaCodec()
    }

    override fun getGSYVideoPlayer(): StandardGSYVideoPlayer {
        // Throws if the layout has no detail_player_problem view.
        return detailPlayer!!
    }

    /**
     * 设置视频和全屏
     */
    override fun getGSYVideoOptionBuilder(): GSYVideoOptionBuilder {
        val ivThumb = ImageView(this@StudyVideoProblemActivity)
        return GSYVideoOptionBuilder()
                .setThumbImageView(ivThumb)
                .setUrl(video)
                .setCacheWithPlay(true)
                .setVideoTitle(" ")
                .setIsTouchWiget(true)
                .setRotateViewAuto(false)
                .setLockLand(false)
                .setShowFullAnimation(false)
                .setNeedLockFull(true)
                .setSeekRatio(1F)
    }
}
