/*
 * Shows a paged list of the user's homework in a pull-to-refresh RecyclerView and opens the
 * problem screen for a tapped item. initView builds the adapter and its item binding, initData
 * registers the refresh and load-more listeners, and onResume reloads the first page each time the
 * screen comes back. All three request paths call querytask with the same user id, dan and token
 * and share pageNum, works and lastPageSize. Tapping an item passes its HomeworkData through Cache
 * before the next activity starts.
 */
package com.selnorio.peiqiandroid.module.train

import android.content.Context
import android.content.Intent
import android.view.View

import com.renlalix.base_lib.base.DazzleAdapter
import com.renlalix.base_lib.base.dazzle
import com.renlalix.base_lib.base.toBpAdapter
import com.renlalix.base_lib.data.cache.Cache
import com.renlalix.base_lib.net.call
import com.renlalix.base_lib.net.load
import com.renlalix.base_lib.show.log.logi
import com.selnorio.peiqiandroid.R
import com.selnorio.peiqiandroid.base.BApplication
import com.selnorio.peiqiandroid.base.BaseActivity
import com.selnorio.peiqiandroid.model.HomeworkData
import com.selnorio.peiqiandroid.model.UserBaseModel
import com.selnorio.peiqiandroid.module.MainActivity
import com.selnorio.peiqiandroid.service.ConnectApi
import com.selnorio.peiqiandroid.util.DateUtil
import com.ppx.kotlin.utils.inject.inflate

import kotlinx.android.synthetic.main.activity_finish_homework_list.*
import kotlinx.android.synthetic.main.item_finish_work.view.*

import org.jetbrains.anko.sdk25.coroutines.onClick

class FinishHomeworkListActivity : BaseActivity() {
    /**
     * Zero-based page index sent to querytask: loadData and pull-to-refresh set it back to 0, and
     * load-more raises it by one before each request.
     */
    var pageNum = 0
    /**
     * Rows currently shown, already stripped of items with a null or empty problem; a first-page
     * load replaces it with the response list, and load-more appends to it.
     */
    var works = mutableListOf<HomeworkData>()
    /**
     * Scratch value written by the binder for whichever item it bound last, not a per-item value.
     */
    var problems: List<String> = emptyList()
    /**
     * Used both as the request size and as the threshold that decides whether another page may
     * exist.
     */
    var pageSize = 20
    /**
     * Filled in initView; every request dereferences it with !!, so it has to be set before
     * loadData or any listener fires.
     */
    var  userInfo: UserBaseModel? = null
    /**
     * Raw item count of the most recent response, taken before filtering.
     */
    private var lastPageSize = 0

    override fun initView() {
        setContentView(R.layout.activity_finish_homework_list)
        userInfo = UserBaseModel().reset(this)
        //返回
        iv_finish_homework_back.onClick {
            finish()
        }
        // finish() only marks this screen to close, so startActivity still runs from this instance
        // and the teacher list replaces it.
        tv_b_xitong_1.onClick {
            finish()
            startActivity(Intent(this@FinishHomeworkListActivity, FinishTeacherHomeworkListActivity::class.java))
        }
        rv_homework.dazzle {
            vertical()
            // item view creation for HomeworkData, one item per line
            val createView: DazzleAdapter.(Context) -> View = { it.inflate { R.layout.item_finish_work } }
            line.put(HomeworkData::class.java, 1)
            if (_createViews.containsKey(HomeworkData::class.java)) {
                // Keeps any binder already stored for the type and sets only the creator, so the
                // two puts can run in either order and still leave one complete Pair.
                _createViews.put(HomeworkData::class.java, Pair(createView, _createViews[HomeworkData::class.java]?.second))
            } else {
                _createViews.put(HomeworkData::class.java, Pair(createView, null))
            }
            // item binding for HomeworkData
            val bindView: DazzleAdapter.(View, Int, HomeworkData) -> Unit = { item, _, data ->
                if (data.problem != "" && data.problem != null) {
                    // Problems are a comma-separated string, so "3,7,12" splits into three entries
                    // and the total reads 共3题.
                    problems = data.problem.split(",").toList()
                    item.tv_item_work_total.text = "共" + problems.size + "题"
                }
                item.tv_item_work_time.text = DateUtil.longToTime(data.allocateTime)
                when (data.haveDone) {
                    0 -> {
                        // Not yet done: selected background and five empty stars, whatever
                        // rightCount holds.
                        item.lly_item_work_bg.setBackgroundResource(R.mipmap.img_finish_work_selected)
                        item.iv_item_finish_work_star1.setImageResource(R.mipmap.icon_five_star_normal)
                        item.iv_item_finish_work_star2.setImageResource(R.mipmap.icon_five_star_normal)
                        item.iv_item_finish_work_star3.setImageResource(R.mipmap.icon_five_star_normal)
                        item.iv_item_finish_work_star4.setImageResource(R.mipmap.icon_five_star_normal)
                        item.iv_item_finish_work_star5.setImageResource(R.mipmap.icon_five_star_normal)
                    }
                    1 -> {
                        item.lly_item_work_bg.setBackgroundResource(R.mipmap.img_finish_work_normal)
                        // A rightCount of 1 to 5 fills that many stars from the left. Any other
                        // count shows all five stars empty.
                        item.iv_item_finish_work_star1.setImageResource(R.mipmap.icon_five_star_normal)
                        item.iv_item_finish_work_star2.setImageResource(R.mipmap.icon_five_star_normal)
                        item.iv_item_finish_work_star3.setImageResource(R.mipmap.icon_five_star_normal)
                        item.iv_item_finish_work_star4.setImageResource(R.mipmap.icon_five_star_normal)
                        item.iv_item_finish_work_star5.setImageResource(R.mipmap.icon_five_star_normal)
                        // The 0 check only skips the when; 0 already leaves the five empty stars
                        // set just above.
                        if (data.rightCount != 0) {
                            when (data.rightCount) {
                                1 -> {
                                    item.iv_item_finish_work_star1.setImageResource(R.mipmap.icon_five_star_selected)
                                    item.iv_item_finish_work_star2.setImageResource(R.mipmap.icon_five_star_normal)
                                    item.iv_item_finish_work_star3.setImageResource(R.mipmap.icon_five_star_normal)
                                    item.iv_item_finish_work_star4.setImageResource(R.mipmap.icon_five_star_normal)
                                    item.iv_item_finish_work_star5.setImageResource(R.mipmap.icon_five_star_normal)
                                }
                                2 -> {
                                    item.iv_item_finish_work_star1.setImageResource(R.mipmap.icon_five_star_selected)
                                    item.iv_item_finish_work_star2.setImageResource(R.mipmap.icon_five_star_selected)
                                    item.iv_item_finish_work_star3.setImageResource(R.mipmap.icon_five_star_normal)
                                    item.iv_item_finish_work_star4.setImageResource(R.mipmap.icon_five_star_normal)
                                    item.iv_item_finish_work_star5.setImageResource(R.mipmap.icon_five_star_normal)
                                }
                                3 -> {
                                    item.iv_item_finish_work_star1.setImageResource(R.mipmap.icon_five_star_selected)
                                    item.iv_item_finish_work_star2.setImageResource(R.mipmap.icon_five_star_selected)
                                    item.iv_item_finish_work_star3.setImageResource(R.mipmap.icon_five_star_selected)
                                    item.iv_item_finish_work_star4.setImageResource(R.mipmap.icon_five_star_normal)
                                    item.iv_item_finish_work_star5.setImageResource(R.mipmap.icon_five_star_normal)
                                }
                                4 -> {
                                    item.iv_item_finish_work_star1.setImageResource(R.mipmap.icon_five_star_selected)
                                    item.iv_item_finish_work_star2.setImageResource(R.mipmap.icon_five_star_selected)
                                    item.iv_item_finish_work_star3.setImageResource(R.mipmap.icon_five_star_selected)
                                    item.iv_item_finish_work_star4.setImageResource(R.mipmap.icon_five_star_selected)
                                    item.iv_item_finish_work_star5.setImageResource(R.mipmap.icon_five_star_normal)
                                }
                                5 -> {
                                    item.iv_item_finish_work_star1.setImageResource(R.mipmap.icon_five_star_selected)
                                    item.iv_item_finish_work_star2.setImageResource(R.mipmap.icon_five_star_selected)
                                    item.iv_item_finish_work_star3.setImageResource(R.mipmap.icon_five_star_selected)
                                    item.iv_item_finish_work_star4.setImageResource(R.mipmap.icon_five_star_selected)
                                    item.iv_item_finish_work_star5.setImageResource(R.mipmap.icon_five_star_selected)
                                }
                                else -> {
                                }
                            }
                        }
                    }
                    else -> {
                    }
                }
                item.onClick {
                    val activity = this@FinishHomeworkListActivity
                    // hand the homework over to the problem screen through the cache
                    Cache.putCache(activity.javaClass.name + "to" + HomeWorkProblemActivity::class.java.name + "-data", data)
                    activity.startActivity(Intent(activity, HomeWorkProblemActivity::class.java))
                }
            }
            if (_createViews.containsKey(HomeworkData::class.java)) {
                _createViews.put(HomeworkData::class.java, Pair(_createViews[HomeworkData::class.java]?.first, bindView))
            } else {
                _createViews.put(HomeworkData::class.java, Pair(null, bindView))
            }
            nullView()
        }
    }

    override fun initData() {
        refresh()
    }

    fun loadData() {
        // A resume always restarts from the first page, dropping any pages added by load-more.
        pageNum = 0
        works.clear()
        try {
            // A null userInfo or userDanMessage makes !! throw here, and the catch then closes
            // this screen and opens MainActivity.
            load(this, ConnectApi::class.java)
                    .querytask(userInfo!!.userId, BApplication.userDanMessage!!.dan, pageNum, pageSize, userInfo!!.token)
                    .call {
                        // Items without problems are removed before the placeholder is chosen, so
                        // a page whose items all lack problems shows the placeholder.
                        works = it.data as MutableList<HomeworkData>
                        // With pageSize 20, a response of 20 items of which 5 have no problem
                        // shows 15 rows but sets lastPageSize to 20, so load-more stays enabled.
                        lastPageSize = works.size
                        works.removeAll { it.problem == null || it.problem == "" }
                        if (works.isEmpty()) {
                            // Both branches replace the adapter contents; an empty result shows
                            // the NullDataItem with its text and image instead of rows.
                            rv_homework.toBpAdapter().notifyDataSetChanged(
                                    listOf(DazzleAdapter.NullDataItem("暂无数据", R.mipmap.no_data)))
                        } else {
                            rv_homework.toBpAdapter().notifyDataSetChanged(works)
                        }
                    }
        } catch (e: Exception) {
            finish()
            // Runs after finish(), so MainActivity takes this screen's place.
            startActivity(Intent(this, MainActivity::class.java))
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on first start as well as on every return, for example after
        // HomeWorkProblemActivity closes, so a changed haveDone or rightCount is fetched again.
        loadData()
    }

    fun refresh() {
        // Only registers the listeners; nothing is fetched here, and the first page comes from
        // onResume.
        homework_list_refreshLayout.setOnRefreshListener {
            logi(this, "FinishHomeworkListActivity   ============下拉刷新========>pageNum = $pageNum")
            // Same reset and filtering as loadData, with the refresh indicator finished before the
            // list is replaced.
            pageNum = 0
            works.clear()
            load(this, ConnectApi::class.java)
                    .querytask(userInfo!!.userId, BApplication.userDanMessage!!.dan, pageNum, pageSize, userInfo!!.token)
                    .call({ model ->
                        it.finishRefresh()
                        works = model.data as MutableList<HomeworkData>
                        lastPageSize = works.size
                        works.removeAll { it.problem == null || it.problem == "" }
                        if (works.isEmpty()) {
                            rv_homework.toBpAdapter().notifyDataSetChanged(
                                    listOf(DazzleAdapter.NullDataItem("暂无数据", R.mipmap.no_data)))
                        } else {
                            rv_homework.toBpAdapter().notifyDataSetChanged(works)
                        }
                    }, { it.finishRefresh() })
        }
        homework_list_refreshLayout.setOnLoadMoreListener {
            logi(this, "FinishHomeworkListActivity   ============上拉加载更多========>pageNum = $pageNum")
            // The size of the last page is counted before filtering, so load-more stops only when
            // the server returned fewer than pageSize items.
            if (lastPageSize < pageSize) {
                // Ends the load-more gesture with no request, for example when the last response
                // held 8 of 20 items.
                it.finishLoadMore()
            } else {
                // Raised before the request, so page 1 is the second page; after a full first page
                // of 20 the next pull asks for pageNum 1.
                pageNum++
                load(this, ConnectApi::class.java)
                        .querytask(userInfo!!.userId, BApplication.userDanMessage!!.dan, pageNum, pageSize, userInfo!!.token)
                        .call { model ->
                            it.finishLoadMore()
                            // The items in the list are already filtered, and the new page is
                            // filtered the same way before it is appended.
                            lastPageSize = model.data.size
                            works.addAll(model.data.filter { it.problem != null && it.problem != "" })
                            // Hands the whole accumulated list to the adapter, not just the new
                            // items, so the appended rows appear after the existing ones.
                            rv_homework.toBpAdapter().notifyDataSetChanged(works)
                        }
            }
        }
    }
}
