/*
 * VideoView builds a study-video screen inside the hosting activity and fills it from one network
 * response. initView inflates the layout, sets up a horizontal list of related videos, and wires
 * the share and contact buttons. initData then requests the video details and stores them in
 * videoInfoData. It then fills the header and author card and loads the related list. The two
 * share handlers read videoInfoData.path, so they need the response to have arrived before they
 * are tapped.
 */
package com.selnorio.peiqiandroid.module.study.studyVideo

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.renlalix.base_lib.base.DazzleAdapter
import com.renlalix.base_lib.base.dazzle
import com.renlalix.base_lib.base.toBpAdapter
import com.renlalix.base_lib.data.cache.Cache
import com.renlalix.base_lib.data.sp.getSpData
import com.renlalix.base_lib.data.sp.hasSpData
import com.renlalix.base_lib.img.loadImage
import com.renlalix.base_lib.net.call
import com.renlalix.base_lib.net.load
import com.renlalix.base_lib.show.log.logi
import com.renlalix.base_lib.view.setShow
import com.renlalix.base_lib.view.showDialog
import com.renlalix.base_lib.wx.shareWXSceneSession
import com.renlalix.base_lib.wx.shareWXSceneTimeline
import com.selnorio.peiqiandroid.R
import com.selnorio.peiqiandroid.base.BApplication
import com.selnorio.peiqiandroid.base.BaseView
import com.selnorio.peiqiandroid.model.UserBaseModel
import com.selnorio.peiqiandroid.model.Video
import com.selnorio.peiqiandroid.model.VideoinfoData
import com.selnorio.peiqiandroid.module.fight.VipRuleActivity
import com.selnorio.peiqiandroid.module.main.openWXApp
import com.selnorio.peiqiandroid.service.ConnectApi
import com.selnorio.peiqiandroid.util.SoundPlayUtils
import com.selnorio.peiqiandroid.util.TextStyleUtil
import com.selnorio.peiqiandroid.util.VerdictDanUtil
import com.selnorio.peiqiandroid.view.RoundRectImageView
import com.ppx.kotlin.utils.inject.inflate

import java.util.Date

import org.jetbrains.anko.dip
import org.jetbrains.anko.sdk25.coroutines.onClick

/**
 * videoId is passed to the detail request exactly as given, including null.
 */
class VideoView(context: Context, var videoId: Long?) : BaseView(context) {
    private var userInfo: UserBaseModel? = null
    private var video: Video? = null
    private var videoInfoData: VideoinfoData? = null
    override fun initData() {
        // userInfo is rebuilt before the request because its userId and token are sent with it.
        userInfo = UserBaseModel().reset(context)

        logi("StudyVideoActivity -> initData")
        // The request also sends the user's dan level, and the callback runs with the parsed
        // response.
        load(ConnectApi::class.java).videoinfo(
            userInfo?.userId,
            videoId, BApplication.userDanMessage?.level,
            userInfo?.token
        ).call {
            // The result is stored before initCenterView runs, because that method and the click
            // handlers read it from this field.
            videoInfoData = it.data
            initCenterView()
            // The adapter's items are replaced with the response's videoList, which must be
            // present because of the non-null assertion.
            v?.findViewById<RecyclerView>(R.id.rv_video)!!.toBpAdapter().notifyDataSetChanged(videoInfoData?.videoListVO!!.videoList)
        }
    }

    private fun initCenterView() {
        v?.findViewById<TextView>(R.id.tv_video_title)?.text =
            videoInfoData?.title
        v?.findViewById<TextView>(R.id.tv_video_view_count)?.text =
            videoInfoData?.playTimes.toString()
        // The raw dan value is turned into display text by VerdictDanUtil, and a null response
        // body would throw at this assertion.
        v?.findViewById<TextView>(R.id.tv_video_view_dan)?.text =
            VerdictDanUtil.verdictDan(
                videoInfoData!!.dan
            )

        v?.findViewById<TextView>(R.id.tv_video_view_exp)?.text =
            videoInfoData?.exp.toString()
        v?.findViewById<TextView>(R.id.tv_video_view_introduction)?.text =
            videoInfoData?.introduction

        // The author card is filled only when there is exactly one author; with none or several,
        // its views keep whatever the layout defines.
        if (videoInfoData?.authorList?.size == 1) {
            v?.findViewById<TextView>(R.id.tv_video_view_left_name)?.text =
                videoInfoData!!.authorList!![0].name
            v?.findViewById<TextView>(R.id.tv_introduction)?.text =
                videoInfoData!!.authorList!![0].introduction
            v?.findViewById<TextView>(R.id.tv_video_view_left_dan)?.text =
                "段位：" + VerdictDanUtil.verdictDan(videoInfoData!!.authorList!![0].dan).toString()

            v?.findViewById<ImageView>(R.id.iv_video_view_left_head)?.loadImage(videoInfoData!!.authorList!![0].profile)
        }
    }

    @SuppressLint("SetTextI18n")
    override fun initView() {
        // The block runs against the inflated root, so each findViewById here searches the
        // video_view layout.
        initContentView(R.layout.video_view) {
            TextStyleUtil.setFont(this@VideoView.context, findViewById<TextView>(R.id.tv_video_view_bottom))
            //界面初始化
            findViewById<RecyclerView>(R.id.rv_video).dazzle {
                horizontal()
                // Register the Video item layout, keeping an already registered binder
                val createView: DazzleAdapter.(Context) -> View = { it.inflate { R.layout.item_item_small_study_view } }
                line.put(Video::class.java, 1)
                // _createViews maps an item type to a pair of inflater and binder; this step sets
                // the inflater and keeps any binder already registered.
                if (_createViews.containsKey(Video::class.java)) {
                    _createViews.put(Video::class.java, Pair(createView, _createViews.get(Video::class.java)?.second))
                } else {
                    _createViews.put(Video::class.java, Pair(createView, null))
                }
                val bindView: DazzleAdapter.(View, Int, Video) -> Unit = { iv, _, data ->
                    iv.findViewById<RoundRectImageView>(R.id.iv_item_item_small_study_video)
                        .loadImage(data.cover)
                    iv.findViewById<TextView>(R.id.tv_item_item_small_duration).text =
                        data.duration.toString()
                    iv.findViewById<TextView>(R.id.tv_item_item_small_dan).text =
                        VerdictDanUtil.verdictDan(data.dan)
                    iv.findViewById<TextView>(R.id.tv_item_item_small_study_title).text =
                        data.title
                    if (data.isVip == 1) {
                        iv.findViewById<ImageView>(R.id.iv_item_small_video_vip).setShow(true)
                    } else {
                        iv.findViewById<ImageView>(R.id.iv_item_small_video_vip).setShow(false)
                    }
                    if (data.isLock == 1) {
                        iv.findViewById<ImageView>(R.id.iv_item_small_video_lock).setShow(true)
                    } else {
                        iv.findViewById<ImageView>(R.id.iv_item_small_video_lock).setShow(false)
                    }
                    iv.onClick {
                        SoundPlayUtils.play(4)
                        // The VIP dialog opens only when a stored vipEndTime exists and is earlier
                        // than now, and the item is a VIP video. For example, a stored 1000 with a
                        // current time of 2000 gives -1000, so the dialog shows. Without the
                        // stored key, the tap always navigates.
                        if (this@VideoView.context.hasSpData("vipEndTime") && (this@VideoView.context.getSpData("vipEndTime", 0L) as Long - Date().time < 0 && data.isVip == 1)) {
                            val dialogView = this@VideoView.context.inflate { R.layout.dialog_vip_hint }
                            val dialog = dialogView.showDialog(dialogView.dip(600), dialogView.dip(550)) {}
                            dialogView.findViewById<ImageView>(R.id.iv_vip_dialog_close).onClick {
                                dialog.dismiss()
                            }
                            dialogView.findViewById<Button>(R.id.btn_vip_dialog_sure).onClick {
                                dialog.dismiss()
                                // The dialog is dismissed before the rule screen starts, so it
                                // does not stay open behind it.
                                this@VideoView.context.startActivity(Intent(this@VideoView.context, VipRuleActivity::class.java))
                            }
                        } else {
                            (this@VideoView.context as StudyVideoActivity).finish()
                            // The current StudyVideoActivity is finished and the chosen videoId is
                            // handed over through Cache. The key is this class's name, then "to",
                            // then the activity's name, then "-data". The cast requires the view
                            // to be hosted in StudyVideoActivity.
                            Cache.putCache(this@VideoView.javaClass.name + "to" + StudyVideoActivity::class.java.name + "-data", data.videoId)
                            this@VideoView.context.startActivity(Intent(this@VideoView.context, StudyVideoActivity::class.java))
                        }
                    }
                }
                // This registers the binder while keeping the inflater set above. Because each
                // half preserves the other, either registration order gives the same pair.
                if (_createViews.containsKey(Video::class.java)) {
                    _createViews.put(Video::class.java, Pair(_createViews.get(Video::class.java)?.first, bindView))
                } else {
                    _createViews.put(Video::class.java, Pair(null, bindView))
                }
            }

            findViewById<LinearLayout>(R.id.share_wx_timeline).onClick {
                //分享
                SoundPlayUtils.play(4)
                // The bitmap is fetched on a separate thread so the click handler returns without
                // waiting for it.
                Thread(Runnable {
                    // The image path replaces everything after the last slash of the video path.
                    // For example, ".../v/1/a.mp4" becomes ".../v/1/wechat.png". A path without a
                    // slash gives an index of -1, and the substring then throws.
                    val index = videoInfoData!!.path!!.lastIndexOf("/")
                    val downloadPath =
                        videoInfoData!!.path!!.substring(0, index) + "/wechat.png"
                    logi("StudyVideoActivity -> initView =  $downloadPath")
                    val bitmap = VerdictDanUtil.getBitmap(downloadPath)
                    this@VideoView.context.shareWXSceneTimeline("", "", "", 0, bitmap)
                }).start()
            }
            val contactUsVideo = findViewById<Button>(R.id.contact_us_video)
            contactUsVideo.onClick {
                SoundPlayUtils.play(4)
                // The dialog is shown immediately, and its text and OK button are set only when
                // the official-account request returns.
                this@VideoView.context.inflate { R.layout.dialog_view_video_more }.apply {
                    val dialog = showDialog(dip(688), dip(800)) {}
                    // The request sends the user id with a type value of 2, and the reply's whchat
                    // field supplies the account shown.
                    load(ConnectApi::class.java).getofficialwechat(
                        userInfo?.userId,
                        2
                    ).call { model ->
                        model.logi("微信数据 =====data = ${model.data}")
                        findViewById<TextView>(R.id.video_content_text).text =
                            "喜欢这个视频系列？\n联系微信客服可以获得更多相关的视频哦。\n客服微信号：\n${model.data.whchat}"
                        findViewById<Button>(R.id.iv_dialog_video_ok).onClick {
                            // The OK button only gets its handler after the response arrives, so
                            // tapping it earlier does nothing.
                            openWXApp(this@VideoView.context, model.data.whchat)
                        }
                    }
                    // The close handler is attached without waiting for the request, so the dialog
                    // can be dismissed while loading.
                    findViewById<ImageView>(R.id.iv_dialog_video_close).onClick {
                        dialog.dismiss()
                    }
                }

            }
            val clWXShareFriend = findViewById<LinearLayout>(R.id.share_wx_friend)
            clWXShareFriend.onClick {
                SoundPlayUtils.play(4)
                // This repeats the timeline share but sends the same image to a chat session
                // instead.
                Thread {
                    val index = videoInfoData!!.path!!.lastIndexOf("/")
                    val downloadPath =
                        videoInfoData!!.path!!.substring(0, index) + "/wechat.png"
                    logi("StudyVideoActivity -> initView =  $downloadPath")
                    val bitmap = VerdictDanUtil.getBitmap(downloadPath)
                    this@VideoView.context.shareWXSceneSession(
                        "", "", "", 0, bitmap
                    )
                }.start()
            }
        }
    }
}
