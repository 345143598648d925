/*
 * Shows a two-level list of recorded courses: each LuboType row has a banner and its own nested
 * vertical list of LuboVideo items. loadData fetches the list with the cached user's id and token
 * and pushes the result into the outer adapter, and each row's bind then fills its inner adapter
 * with that type's videoList. Data is fetched on initData, on every onShow, and when the refresh
 * event arrives. Tapping a video plays a sound, caches its videoId and opens StudyVideoActivity.
 * onShow registers for events and onDestroy unregisters.
 */
package com.selnorio.peiqiandroid.module.study

import android.content.Context
import android.content.Intent

import com.renlalix.base_lib.base.dazzle
import com.renlalix.base_lib.base.toBpAdapter
import com.renlalix.base_lib.data.cache.Cache
import com.renlalix.base_lib.event.register
import com.renlalix.base_lib.event.unRegister
import com.renlalix.base_lib.img.loadImage
import com.renlalix.base_lib.net.call
import com.renlalix.base_lib.net.load
import com.renlalix.base_lib.show.log.logi
import com.selnorio.peiqiandroid.R
import com.selnorio.peiqiandroid.base.BaseView
import com.selnorio.peiqiandroid.model.LuboType
import com.selnorio.peiqiandroid.model.LuboVideo
import com.selnorio.peiqiandroid.model.UserBaseModel
import com.selnorio.peiqiandroid.module.study.studyVideo.StudyVideoActivity
import com.selnorio.peiqiandroid.service.ConnectApi
import com.selnorio.peiqiandroid.util.SoundPlayUtils
import com.selnorio.peiqiandroid.util.VerdictDanUtil
import com.ppx.kotlin.utils.inject.inflate

import kotlinx.android.synthetic.main.item_item_lubo_view.view.*
import kotlinx.android.synthetic.main.item_lubo_view.view.*
import kotlinx.android.synthetic.main.study_lubo_view.view.*

import org.greenrobot.eventbus.Subscribe
import org.jetbrains.anko.sdk25.coroutines.onClick

class LuboCourses(context: Context): BaseView(context) {

    /**
     * Rebuilt from reset(context) on every loadData, so a changed login is picked up on the next
     * refresh.
     */
    private var userInfo: UserBaseModel? = null

    override fun initData() {
        loadData()
    }

    fun loadData(){
        userInfo = UserBaseModel().reset(context)
        logi("userInfo vipEndTime ${userInfo!!.vipEndTime}")
        load(ConnectApi::class.java).getvideolistv2(userInfo?.userId, userInfo?.token).call {
            logi("videos=$data")
            luboCourses = data
            // The content view and rv_lubo_list must already exist when the response arrives, or
            // the non-null assertion throws.
            v?.rv_lubo_list!!.toBpAdapter().notifyDataSetChanged(luboCourses)
        }
    }

    /**
     * Starts empty and is replaced wholesale by each response, never merged.
     */
    private var luboCourses: List<LuboType> = ArrayList()

    override fun onShow() {
        super.onShow()
        register()
        loadData()
    }

    /**
     * Only the exact string "refresh recommendView" triggers a reload; any other String posted to
     * this subscriber is logged and ignored.
     */
    @Subscribe
    fun onRefreshPage(str: String){
        logi("refresh recommendView")
        when(str){
            "refresh recommendView" -> {
                loadData()
            }
        }
    }

    override fun initView() {
        initContentView(R.layout.study_lubo_view) {
            // Outer rows hold whole categories; the inner list is set up once when a row is
            // inflated and refilled on every bind.
            rv_lubo_list.dazzle {
                vertical()
                item<LuboType, Any?>({
                    it.inflate { R.layout.item_lubo_view }.apply {
                        rv_lubo_videos.dazzle {
                            vertical()
                            item<LuboVideo, Any?>({
                                context.inflate { R.layout.item_item_lubo_view }
                            }) { item, _, data ->
                                item.logi("initView Video = $data")
                                item.iv_item_lubo_banner.loadImage(data.cover)
                                item.tv_item_lubo_title.text = data.series
                                item.tv_item_lubo_for.text = "适合水平：${VerdictDanUtil.verdictDan(data.dan)}"
                                item.tv_item_lubo_play_times.text = "${data.playTimes}"
                                item.tv_item_lubo_author.text = "授课老师：${data.authorName}"
                                item.onClick {
                                    logi("initView Video = ${data.videoId}")
                                    SoundPlayUtils.play(4)
                                    // The video id is handed to StudyVideoActivity through the cache
                                    Cache.putCache("${this@LuboCourses.javaClass.name}to${StudyVideoActivity::class.java.name}-data", data.videoId)
                                    // The cache write comes first so the activity can read the id
                                    // under the same key once it starts.
                                    this@LuboCourses.context.startActivity(Intent(this@LuboCourses.context, StudyVideoActivity::class.java))
                                }
                            }
                            nullView()
                        }
                    }
                }) { item, _, data ->
                    item.logi("initView LuboCourses = $data")
                    item.lubo_banner.loadImage(data.typeBannerUrl)
                    // Replaces the inner list's items each time a row is bound or reused for
                    // another category.
                    item.rv_lubo_videos.toBpAdapter().notifyDataSetChanged(data.videoList)
                }
                nullView()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with register() in onShow so the view stops receiving refresh events after it is
        // destroyed.
        unRegister()
    }
}
