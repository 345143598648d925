/*
 * Shows a paged list of the current user's teacher homework in a RecyclerView, with rows built by
 * the dazzle adapter and data fetched through ConnectApi.queryteachertask. initView builds the
 * rows and buttons, refresh installs pull-to-refresh and load-more listeners, and onResume reloads
 * the first page every time the screen comes back. All request paths share works and pageNum: a
 * reload or refresh sets pageNum to 0 and replaces works, while load-more increments pageNum and
 * appends to works. Tapping a row puts that item into Cache under a key built from two class
 * names, then opens TeacherHomeWorkProblemActivity.
 */
package com.selnorio.peiqiandroid.module.train

import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.renlalix.base_lib.base.DazzleAdapter
import com.renlalix.base_lib.base.dazzle
import com.renlalix.base_lib.base.toBpAdapter
import com.renlalix.base_lib.data.cache.Cache
import com.renlalix.base_lib.net.call
import com.renlalix.base_lib.net.load
import com.renlalix.base_lib.show.log.logi
import com.selnorio.peiqiandroid.R
import com.selnorio.peiqiandroid.base.BaseActivity
import com.selnorio.peiqiandroid.model.TeacherHomeworkData
import com.selnorio.peiqiandroid.model.UserBaseModel
import com.selnorio.peiqiandroid.module.MainActivity
import com.selnorio.peiqiandroid.service.ConnectApi
import com.selnorio.peiqiandroid.util.DateUtil
import com.ppx.kotlin.utils.inject.inflate
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

import org.jetbrains.anko.sdk25.coroutines.onClick

class FinishTeacherHomeworkListActivity : BaseActivity() {
    /**
     * Filled from UserBaseModel().reset(this) in initView. Every request dereferences it with !!,
     * so no request may run before initView.
     */
    var userInfo: UserBaseModel? = null
    /**
     * Backing list for the adapter. Page 0 results replace it, and later pages are appended to it.
     */
    var works: MutableList<TeacherHomeworkData> = mutableListOf()
    private var problems: List<String> = emptyList()
    /**
     * Zero-based page index sent with each request.
     */
    var pageNum = 0
    /**
     * Rows requested per page. It is also the threshold that load-more checks before it asks for
     * another page.
     */
    var pageSize = 20

    override fun initView() {
        setContentView(R.layout.activity_finish_teacher_homework_list)
        userInfo = UserBaseModel().reset(this)

        findViewById<ImageView>(R.id.iv_finish_homework_back).onClick {
            finish()
        }
        // Finishes this screen before opening FinishHomeworkListActivity, so the two lists take
        // each other's place rather than stacking up.
        findViewById<TextView>(R.id.tv_b_laoshi_2).onClick {
            finish()
            startActivity(Intent(this@FinishTeacherHomeworkListActivity, FinishHomeworkListActivity::class.java))

        }

        // Sets up a vertical list. createView inflates item_finish_work for each row, and bindView
        // fills it from a TeacherHomeworkData.
        findViewById<RecyclerView>(R.id.rv_homework).dazzle {
            vertical()
            createView<TeacherHomeworkData> { it.inflate { R.layout.item_finish_work } }
            bindView<TeacherHomeworkData> { item, _, data ->
                item.findViewById<TextView>(R.id.tv_item_work_total).text = "共" + data.record.split(",").size + "题"
                item.findViewById<TextView>(R.id.tv_item_work_time).text = DateUtil.longToTime(data.createTime)
                // isComplete 0 gives the selected background with all five stars plain. 1 gives
                // the normal background, with stars taken from data.star. Any other value sets
                // neither the background nor the stars.
                when(data.isComplete){
                    0 ->{
                        item.findViewById<LinearLayout>(R.id.lly_item_work_bg).setBackgroundResource(R.mipmap.img_finish_work_selected)
                        item.findViewById<ImageView>(R.id.iv_item_finish_work_star1).setImageResource(R.mipmap.icon_five_star_normal)
                        item.findViewById<ImageView>(R.id.iv_item_finish_work_star2).setImageResource(R.mipmap.icon_five_star_normal)
                        item.findViewById<ImageView>(R.id.iv_item_finish_work_star3).setImageResource(R.mipmap.icon_five_star_normal)
                        item.findViewById<ImageView>(R.id.iv_item_finish_work_star4).setImageResource(R.mipmap.icon_five_star_normal)
                        item.findViewById<ImageView>(R.id.iv_item_finish_work_star5).setImageResource(R.mipmap.icon_five_star_normal)
                    }
                    1->{
                        item.findViewById<LinearLayout>(R.id.lly_item_work_bg).setBackgroundResource(R.mipmap.img_finish_work_normal)
                        // The first N stars get the selected icon and the rest the plain one. For
                        // example, star = 3 lights stars 1 to 3 and leaves 4 and 5 plain. Values
                        // outside 0 to 5 change no star images.
                        when(data.star){
                            0 ->{
                                item.findViewById<ImageView>(R.id.iv_item_finish_work_star1).setImageResource(R.mipmap.icon_five_star_normal)
                                item.findViewById<ImageView>(R.id.iv_item_finish_work_star2).setImageResource(R.mipmap.icon_five_star_normal)
                                item.findViewById<ImageView>(R.id.iv_item_finish_work_star3).setImageResource(R.mipmap.icon_five_star_normal)
                                item.findViewById<ImageView>(R.id.iv_item_finish_work_star4).setImageResource(R.mipmap.icon_five_star_normal)
                                item.findViewById<ImageView>(R.id.iv_item_finish_work_star5).setImageResource(R.mipmap.icon_five_star_normal)
                            }
                            1 ->{
                                item.findViewById<ImageView>(R.id.iv_item_finish_work_star1).setImageResource(R.mipmap.icon_five_star_selected)
                                item.findViewById<ImageView>(R.id.iv_item_finish_work_star2).setImageResource(R.mipmap.icon_five_star_normal)
                                item.findViewById<ImageView>(R.id.iv_item_finish_work_star3).setImageResource(R.mipmap.icon_five_star_normal)
                                item.findViewById<ImageView>(R.id.iv_item_finish_work_star4).setImageResource(R.mipmap.icon_five_star_normal)
                                item.findViewById<ImageView>(R.id.iv_item_finish_work_star5).setImageResource(R.mipmap.icon_five_star_normal)
                            }
                            2 ->{
                                item.findViewById<ImageView>(R.id.iv_item_finish_work_star1).setImageResource(R.mipmap.icon_five_star_selected)
                                item.findViewById<ImageView>(R.id.iv_item_finish_work_star2).setImageResource(R.mipmap.icon_five_star_selected)
                                item.findViewById<ImageView>(R.id.iv_item_finish_work_star3).setImageResource(R.mipmap.icon_five_star_normal)
                                item.findViewById<ImageView>(R.id.iv_item_finish_work_star4).setImageResource(R.mipmap.icon_five_star_normal)
                                item.findViewById<ImageView>(R.id.iv_item_finish_work_star5).setImageResource(R.mipmap.icon_five_star_normal)
                            }
                            3 ->{
                                item.findViewById<ImageView>(R.id.iv_item_finish_work_star1).setImageResource(R.mipmap.icon_five_star_selected)
                                item.findViewById<ImageView>(R.id.iv_item_finish_work_star2).setImageResource(R.mipmap.icon_five_star_selected)
                                item.findViewById<ImageView>(R.id.iv_item_finish_work_star3).setImageResource(R.mipmap.icon_five_star_selected)
                                item.findViewById<ImageView>(R.id.iv_item_finish_work_star4).setImageResource(R.mipmap.icon_five_star_normal)
                                item.findViewById<ImageView>(R.id.iv_item_finish_work_star5).setImageResource(R.mipmap.icon_five_star_normal)
                            }
                            4 ->{
                                item.findViewById<ImageView>(R.id.iv_item_finish_work_star1).setImageResource(R.mipmap.icon_five_star_selected)
                                item.findViewById<ImageView>(R.id.iv_item_finish_work_star2).setImageResource(R.mipmap.icon_five_star_selected)
                                item.findViewById<ImageView>(R.id.iv_item_finish_work_star3).setImageResource(R.mipmap.icon_five_star_selected)
                                item.findViewById<ImageView>(R.id.iv_item_finish_work_star4).setImageResource(R.mipmap.icon_five_star_selected)
                                item.findViewById<ImageView>(R.id.iv_item_finish_work_star5).setImageResource(R.mipmap.icon_five_star_normal)
                            }
                            5 ->{
                                item.findViewById<ImageView>(R.id.iv_item_finish_work_star1).setImageResource(R.mipmap.icon_five_star_selected)
                                item.findViewById<ImageView>(R.id.iv_item_finish_work_star2).setImageResource(R.mipmap.icon_five_star_selected)
                                item.findViewById<ImageView>(R.id.iv_item_finish_work_star3).setImageResource(R.mipmap.icon_five_star_selected)
                                item.findViewById<ImageView>(R.id.iv_item_finish_work_star4).setImageResource(R.mipmap.icon_five_star_selected)
                                item.findViewById<ImageView>(R.id.iv_item_finish_work_star5).setImageResource(R.mipmap.icon_five_star_selected)
                            }
                        }
                    }
                }
                // The cache key joins this class's name, "to", TeacherHomeWorkProblemActivity's
                // name and "-data". The reading side has to build the identical string to find the
                // item.
                item.onClick {
                    // hand the selected homework over to TeacherHomeWorkProblemActivity
                    Cache.putCache("${this@FinishTeacherHomeworkListActivity::class.java.name}to${TeacherHomeWorkProblemActivity::class.java
                            .name}-data", data)
                    startActivity(Intent(this@FinishTeacherHomeworkListActivity, TeacherHomeWorkProblemActivity::class.java))
                }
            }
            nullView()
        }
    }

    /**
     * refresh only attaches listeners and loads nothing. The first fetch comes from loadData in
     * onResume.
     */
    override fun initData() {
        refresh()
    }
    /**
     * Reloads from page 0. It clears works before the request, so the counters start fresh even if
     * the response is slow.
     */
    fun loadData(){
        pageNum = 0
        works.clear()
        try {
            // The catch handles exceptions thrown while the request is being built and sent, for
            // example the null pointer exception from !! when userInfo is null. In that case the
            // screen closes and MainActivity opens. An empty response shows one NullDataItem
            // placeholder with the no_data image instead of rows.
            load(ConnectApi::class.java).queryteachertask(userInfo!!.userId, pageNum, pageSize, userInfo!!.token).call {
                works = it.data
                if (works.isEmpty()){
                    findViewById<RecyclerView>(R.id.rv_homework).toBpAdapter().notifyDataSetChanged(listOf(DazzleAdapter.NullDataItem("暂无数据",R.mipmap.no_data)))
                }else{
                    findViewById<RecyclerView>(R.id.rv_homework).toBpAdapter().notifyDataSetChanged(works)
                }
            }
        }catch (e : Exception){
            finish()
            startActivity(Intent(this, MainActivity::class.java))
        }
    }

    /**
     * Runs every time the activity returns to the foreground, such as after coming back from the
     * problem screen, so the list is fetched again.
     */
    override fun onResume() {
        super.onResume()
        loadData()
    }

    /**
     * Attaches the two SmartRefreshLayout listeners. Both read and write the same pageNum and
     * works as loadData does.
     */
    fun refresh() {
        findViewById<SmartRefreshLayout>(R.id.homework_list_refreshLayout).setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                logi("FinishHomeworkListActivity   ============下拉刷新========>pageNum = $pageNum")
                // Pull-to-refresh follows loadData's page-0 path, and it also has to end the
                // refresh indicator.
                pageNum = 0
                works.clear()
                load(ConnectApi::class.java).queryteachertask(userInfo!!.userId, pageNum, pageSize, userInfo!!.token)
                        .call({
                            refreshLayout.finishRefresh()
                            works = it.data
                            if (works.isEmpty()){
                                findViewById<RecyclerView>(R.id.rv_homework).toBpAdapter().notifyDataSetChanged(listOf(DazzleAdapter.NullDataItem("暂无数据",R.mipmap.no_data)))
                            }else{
                                findViewById<RecyclerView>(R.id.rv_homework).toBpAdapter().notifyDataSetChanged(works)
                            }
                        }, { refreshLayout.finishRefresh() })
            }
        })
        findViewById<SmartRefreshLayout>(R.id.homework_list_refreshLayout).setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                logi("FinishHomeworkListActivity   ============上拉加载更多========>pageNum = $pageNum")
                // Another page is requested only when works already holds at least pageSize items.
                // For example, 12 loaded items means 12 < 20, so loading finishes with no request.
                // 20 items moves on to pageNum 1.
                if (works.toMutableList().size < pageSize) {
                    refreshLayout.finishLoadMore()
                } else {
                    pageNum += 1
                    load(ConnectApi::class.java).queryteachertask(userInfo!!.userId, pageNum, pageSize, userInfo!!.token)
                            .call {
                                refreshLayout.finishLoadMore()
                                // New rows are appended to works, and the whole combined list is
                                // handed to the adapter again.
                                works.addAll(it.data.toMutableList())
                                findViewById<RecyclerView>(R.id.rv_homework).toBpAdapter().notifyDataSetChanged(works)
                            }
                }
            }
        })
    }


}
