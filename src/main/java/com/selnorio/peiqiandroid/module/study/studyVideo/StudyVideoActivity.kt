/*
 * Plays one study video and hosts three tabbed pages for it, starting from a video id read from
 * the cache. initData fetches the video info and only then builds the player and the pages, while
 * a timer counts up timeSpent from the start. The flags isPlay and isPause, set by player and
 * lifecycle callbacks, decide when rotation, configuration changes and release reach the player.
 * Back leaves fullscreen first; otherwise it reports timeSpent to the server and then finishes.
 */
package com.selnorio.peiqiandroid.module.study.studyVideo

import android.content.res.Configuration
import android.view.View
import android.widget.ImageView
import com.renlalix.base_lib.data.cache.Cache
import com.renlalix.base_lib.event.sendEvent
import com.renlalix.base_lib.img.loadImage
import com.renlalix.base_lib.net.call
import com.renlalix.base_lib.net.load
import com.renlalix.base_lib.show.log.logi
import com.renlalix.base_lib.view.initAdapter
import com.selnorio.peiqiandroid.R
import com.selnorio.peiqiandroid.base.BApplication
import com.selnorio.peiqiandroid.base.BaseActivity
import com.selnorio.peiqiandroid.model.UserBaseModel
import com.selnorio.peiqiandroid.model.VideoinfoData
import com.selnorio.peiqiandroid.service.ConnectApi
import com.selnorio.peiqiandroid.util.TimeUtil
import com.selnorio.peiqiandroid.view.CustomVideoView
import com.shuyu.gsyvideoplayer.GSYVideoManager
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack
import com.shuyu.gsyvideoplayer.listener.LockClickListener
import com.shuyu.gsyvideoplayer.utils.GSYVideoType
import com.shuyu.gsyvideoplayer.utils.OrientationUtils
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer
import kotlinx.android.synthetic.main.activity_study_video.*

class StudyVideoActivity : BaseActivity() {

    // Stays null until the videoinfo response arrives and initVideoView runs.
    internal var detailPlayer: CustomVideoView? = null

    // Becomes true on the first onPrepared; onConfigurationChanged and onDestroy check it before
    // touching the player.
    private var isPlay = false
    // Set in onPause and cleared in onResume, so configuration changes are ignored while in the
    // background.
    private var isPause = false
    private var orientationUtils: OrientationUtils? = null
    private var timeSpent = 0  //花费时间，默认0s

    private var userInfo: UserBaseModel? = null
    private var videoInfoData: VideoinfoData? = null
    private var tryView: TryView?=null
    // Passed to both requests and to all three page views.
    var videoId = 0L

    override fun initView() {
        setContentView(R.layout.activity_study_video)
    }

    override fun initData() {
        userInfo = UserBaseModel().reset(this)

        // The `!!` throws if nothing is cached under this key, and the cast throws if the value is
        // not a Number; any Number, such as an Int, becomes a Long.
        videoId = (Cache.popContainsCache("to" + javaClass.name + "-data")!! as Number).toLong()
        load(ConnectApi::class.java)
                .videoinfo(userInfo?.userId, videoId, BApplication.userDanMessage?.level, userInfo?.token)
                .call {
                    logi(it, "videoinfo=" + it.data)
                    videoInfoData = it.data
                    // Runs inside the response callback, so the player is built only once the
                    // cover and path are known.
                    initVideoView()
                    // Kept in a field because onBackVerticalScreen switches to it and refreshes it
                    // later.
                    tryView = TryView(this@StudyVideoActivity, videoId)
                    tb_layout.setupWithViewPager(vp_study_video)
                    // Page order fixes the tab titles below: position 0 is the VideoView page, 1
                    // the TryView page and 2 the ClassView page; any other position gets an empty
                    // title.
                    vp_study_video.initAdapter(arrayOf(
                            VideoView(this@StudyVideoActivity, videoId).view,
                            tryView!!.view,
                            ClassView(this@StudyVideoActivity, videoId).view
                    )) { position ->
                        when (position) {
                            0 -> "视频"
                            1 -> "试下"
                            2 -> "习题"
                            else -> ""
                        }
                    }
                }

        // Starts at once, not at playback, and runs until onDestroy stops it; each tick adds one
        // to timeSpent.
        TimeUtil.startTimer {
            timeSpent++
        }
    }

    override fun onStart() {
        super.onStart()
        GSYVideoType.enableMediaCodec()
    }

    private fun initVideoView() {
        detailPlayer = findViewById(R.id.detail_player)
        val imageView = ImageView(this)
        imageView.scaleType = ImageView.ScaleType.CENTER_CROP
        logi(this, "videoinfo=" + videoInfoData?.cover)
        imageView.loadImage(videoInfoData?.cover)

        //是否显示title
        detailPlayer?.titleTextView?.visibility = View.GONE
        //设置返回按钮
        detailPlayer?.backButton?.visibility = View.GONE
        //设置旋转
        orientationUtils = OrientationUtils(this, detailPlayer)

        //播放前禁止旋转
        orientationUtils?.setEnable(false)

        val builder = GSYVideoOptionBuilder()
        builder.setThumbImageView(imageView)
                .setIsTouchWiget(true)
                .setRotateViewAuto(false)
                .setLockLand(false)
                .setAutoFullWithSize(false)
                .setShowFullAnimation(false)
                .setNeedLockFull(true)
                .setUrl(videoInfoData?.path)
                .setCacheWithPlay(false)
                .setVideoTitle("")
                .setVideoAllCallBack(object : GSYSampleCallBack() {
                    // Rotation and fullscreen are enabled only from here, and isPlay allows
                    // release in onDestroy.
                    override fun onPrepared(url: String?, vararg objects: Any) {
                        super.onPrepared(url, *objects)
                        //开始播放了才能旋转和全屏
                        orientationUtils?.setEnable(true)
                        isPlay = true
                    }

                    override fun onQuitFullscreen(url: String?, vararg objects: Any) {
                        super.onQuitFullscreen(url, *objects)
                        // Returns the screen orientation to portrait when fullscreen ends.
                        orientationUtils?.backToProtVideo()
                    }
                })
                .setLockClickListener(LockClickListener { view, lock ->
                    orientationUtils?.setEnable(!lock)
                })
                .build(detailPlayer as StandardGSYVideoPlayer?)

        //设置全屏按键功能
        detailPlayer?.fullscreenButton?.setOnClickListener {
            // Orientation is switched first, then the player goes into window fullscreen.
            orientationUtils?.resolveByClick()
            //第一个true是否需要隐藏actionbar，第二个true是否需要隐藏statusbar
            detailPlayer?.startWindowFullscreen(this, true, true)
        }

    }

    override fun onBackPressed() {
        logi(this,"StudyVideoActivity  ======返回=====>   onBackPressed1 ${detailPlayer?.isIfCurrentIsFullscreen}")
        orientationUtils?.backToProtVideo()
        // In fullscreen, back only leaves fullscreen and the activity stays open.
        if (detailPlayer?.isIfCurrentIsFullscreen == true)
            GSYVideoManager.backFromWindowFull(this)
        else {
            // The activity finishes once the time spent has been reported, or once reporting it
            // has failed.
            load(ConnectApi::class.java).videocomplete(videoId, userInfo?.userId, timeSpent, userInfo?.token).call({
                // Posts the response under the tag "refresh recommendView" before closing.
                sendEvent(it, "refresh recommendView")
                finish()
            }, { finish() })
        }
    }

    // Throws before initVideoView has run, since detailPlayer is still null.
    fun getPlayingTime()=detailPlayer!!.currentPositionWhenPlaying

    override fun onPause() {
        // The player is paused before the activity's own pause handling.
        detailPlayer?.currentPlayer?.onVideoPause()
        super.onPause()
        isPause = true
    }

    override fun onResume() {
        detailPlayer?.currentPlayer?.onVideoResume(false)
        super.onResume()
        isPause = false
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Forwards rotation changes only after playback has started and while the activity is in
        // the foreground.
        if (isPlay && !isPause) {
            detailPlayer?.onConfigurationChanged(this, newConfig, orientationUtils, true, true)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        TimeUtil.terminateTimer()
        // Releases the player only if it ever got prepared.
        if (isPlay) detailPlayer?.currentPlayer?.release()
        orientationUtils?.releaseListener()
    }

    // Leaves fullscreen, switches to page 1, which is the TryView, and has it refresh its current
    // stage.
    fun onBackVerticalScreen() {
        logi(this,"StudyVideoActivity  --------------onBackVerticalScreen 测试-------------------")
        detailPlayer?.onBackFullscreen()
        vp_study_video.currentItem=1
        tryView?.getCurrentStageAndRefresh()
    }

    // Only replaces the field and logs it; the player built in initVideoView keeps its earlier URL
    // and cover.
    fun setVideoData(data: VideoinfoData) {
        videoInfoData = data
        logi(this,"StudyVideoActivity====下边视频====> data = $data")
    }
}
