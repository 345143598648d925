/*
 * RecommendView loads video series for the current user and its `type`, and shows them as a
 * vertical list whose rows each hold a horizontal list of videos. initView builds the two nested
 * adapters once: outer rows are keyed by VideoListData and inner cells by Video, each with a view
 * factory and a binder. loadData fetches through ConnectApi.learnbasicinfo and replaces the outer
 * adapter's items, and it runs from both initData and onShow, so every showing refetches. Tapping
 * a video cell opens StudyVideoActivity with that video attached.
 */
package com.selnorio.peiqiandroid.module.study

import android.content.Context
import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.renlalix.base_lib.base.DazzleAdapter
import com.renlalix.base_lib.base.dazzle
import com.renlalix.base_lib.base.toBpAdapter
import com.renlalix.base_lib.img.loadImage
import com.renlalix.base_lib.net.call
import com.renlalix.base_lib.net.load
import com.selnorio.peiqiandroid.R
import com.selnorio.peiqiandroid.base.BaseView
import com.selnorio.peiqiandroid.model.UserBaseModel
import com.selnorio.peiqiandroid.model.Video
import com.selnorio.peiqiandroid.model.VideoListData
import com.selnorio.peiqiandroid.module.study.studyVideo.StudyVideoActivity
import com.selnorio.peiqiandroid.service.ConnectApi
import com.selnorio.peiqiandroid.util.TextStyleUtil
import com.selnorio.peiqiandroid.util.VerdictDanUtil
import com.selnorio.peiqiandroid.view.RoundRectImageView
import com.ppx.kotlin.utils.inject.inflate
import org.jetbrains.anko.sdk25.coroutines.onClick

class RecommendView : BaseView {
    override fun initData() {
        loadData()
    }

    private var userInfo: UserBaseModel? = null
    fun loadData() {
        // The user model is rebuilt from the context on every load, so the id and token sent are
        // whatever reset returns at that moment, not a cached copy.
        userInfo = UserBaseModel().reset(context)
        val call = load(ConnectApi::class.java).learnbasicinfo(
                userInfo?.userId,
                type,
                userInfo?.token
        )
        call(call) {
            // The response's data must be non-null, because a null payload throws here inside the
            // callback before any list update.
            videos = it.data!!
            v?.findViewById<RecyclerView>(R.id.rv_recommend)!!.toBpAdapter().notifyDataSetChanged(videos)
            // An empty result shows a single NullDataItem row with the no-data image and text
            // instead of an empty list.
            if (videos.isEmpty()) {
                v?.findViewById<RecyclerView>(R.id.rv_recommend)!!.toBpAdapter().notifyDataSetChanged(
                        listOf(DazzleAdapter.NullDataItem("暂无数据", R.mipmap.no_data)))
            } else {
                v?.findViewById<RecyclerView>(R.id.rv_recommend)!!.toBpAdapter().notifyDataSetChanged(videos)
            }
        }
    }

    override fun onShow() {
        super.onShow()
        loadData()
    }

    /**
     * Starts empty and is replaced as a whole by each successful response; it is never appended
     * to.
     */
    private var videos: List<VideoListData> = ArrayList()

    /**
     * Passed as the second argument of learnbasicinfo, so each instance requests only the data
     * selected by its own type.
     */
    var type: Int

    constructor(context: Context, type: Int) : super(context) {
        this.type = type
    }

    override fun initView() {
        initContentView(R.layout.study_recommend_view) {
            findViewById<RecyclerView>(R.id.rv_recommend).dazzle {
                vertical()
                // Each outer row gets its own inner horizontal adapter when it is inflated, so
                // bindSeries only has to swap that adapter's data.
                val createSeries: DazzleAdapter.(Context) -> View = {
                    it.inflate { R.layout.item_study_view }.apply {
                        findViewById<RecyclerView>(R.id.rv_item_study).dazzle {
                            horizontal()
                            val createVideo: DazzleAdapter.(Context) -> View = {
                                this@apply.context.inflate { R.layout.item_item_study_view }
                            }
                            // register the item view factory and binder for Video entries
                            line.put(Video::class.java, 1)
                            // _createViews holds a (factory, binder) pair per class, and this
                            // merge keeps the other half. For example, if a binder was already
                            // stored, the entry becomes (createVideo, thatBinder).
                            if (_createViews.containsKey(Video::class.java)) {
                                _createViews.put(Video::class.java, Pair(createVideo, _createViews[Video::class.java]?.second))
                            } else {
                                _createViews.put(Video::class.java, Pair(createVideo, null))
                            }
                            val bindVideo: DazzleAdapter.(View, Int, Video) -> Unit = { item, _, data ->
                                item.findViewById<RoundRectImageView>(R.id.iv_item_item_study_video).loadImage(data.cover)
                                item.findViewById<TextView>(R.id.tv_item_item_duration).text = data.playTimes.toString()
                                item.findViewById<TextView>(R.id.tv_item_item_dan).text = VerdictDanUtil.verdictDan(data.dan)
                                item.findViewById<TextView>(R.id.tv_item_item_study_title).text = data.title
                                item.onClick {
                                    // The outer view's context is used, so the launch does not
                                    // depend on the inner item's context.
                                    val intent = Intent(this@RecommendView.context, StudyVideoActivity::class.java)
                                    intent.putExtra("video", data)
                                    this@RecommendView.context.startActivity(intent)
                                }
                            }
                            // This sets the binder half while keeping the factory stored just
                            // above, so the Video entry ends up as (createVideo, bindVideo).
                            if (_createViews.containsKey(Video::class.java)) {
                                _createViews.put(Video::class.java, Pair(_createViews[Video::class.java]?.first, bindVideo))
                            } else {
                                _createViews.put(Video::class.java, Pair(null, bindVideo))
                            }
                            nullView()
                        }
                    }
                }
                // register the item view factory and binder for VideoListData rows
                line.put(VideoListData::class.java, 1)
                if (_createViews.containsKey(VideoListData::class.java)) {
                    _createViews.put(VideoListData::class.java, Pair(createSeries, _createViews[VideoListData::class.java]?.second))
                } else {
                    _createViews.put(VideoListData::class.java, Pair(createSeries, null))
                }
                // Rows are recycled, so each bind resets the font and title and replaces the inner
                // adapter's list with this series' videoList.
                val bindSeries: DazzleAdapter.(View, Int, VideoListData) -> Unit = { item, _, data ->
                    TextStyleUtil.setFont(this@RecommendView.context, item.findViewById(R.id.tv_item_study_title))
                    item.findViewById<TextView>(R.id.tv_item_study_title).text = data.seriesTitle
                    item.findViewById<RecyclerView>(R.id.rv_item_study).toBpAdapter().notifyDataSetChanged(data.videoList)
                }
                // The merge completes the VideoListData entry as (createSeries, bindSeries) before
                // the adapter is used.
                if (_createViews.containsKey(VideoListData::class.java)) {
                    _createViews.put(VideoListData::class.java, Pair(_createViews[VideoListData::class.java]?.first, bindSeries))
                } else {
                    _createViews.put(VideoListData::class.java, Pair(null, bindSeries))
                }
                nullView()
            }
        }
    }
}
