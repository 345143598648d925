/*
 * Shows the user's favorited problems in a refreshable list, under a top bar with the user's
 * level, progress, game record, honor points and dan. initView builds the views and attaches the
 * list adapter, and initData fetches the list and wires the refresh listeners. Every fetch goes
 * through loadData, which resets to page 0 and replaces the whole list, and it runs again on each
 * onResume. The top bar is filled from BApplication.userDanMessage by userTopDanMessage and
 * updated by the @Subscribe handler when a UserDanMessageData arrives.
 */
package com.selnorio.peiqiandroid.module.train

import android.os.Bundle
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import com.renlalix.base_lib.base.DazzleAdapter
import com.renlalix.base_lib.base.dazzle
import com.renlalix.base_lib.base.toBpAdapter
import com.renlalix.base_lib.net.call
import com.renlalix.base_lib.net.load
import com.renlalix.base_lib.show.log.logi
import com.selnorio.peiqiandroid.R
import com.selnorio.peiqiandroid.base.BApplication
import com.selnorio.peiqiandroid.base.BaseActivity
import com.selnorio.peiqiandroid.model.ShoucangProblemData
import com.selnorio.peiqiandroid.model.UserBaseModel
import com.selnorio.peiqiandroid.model.UserDanMessageData
import com.selnorio.peiqiandroid.service.ConnectApi
import com.selnorio.peiqiandroid.util.TextStyleUtil
import com.selnorio.peiqiandroid.util.VerdictDanUtil
import com.selnorio.peiqiandroid.util.setTextCoustomStyle
import com.ppx.kotlin.utils.inject.inflate
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

import kotlinx.android.synthetic.main.activity_shoucang_problem_list.*
import kotlinx.android.synthetic.main.item_classify_type_view.view.*
import org.greenrobot.eventbus.Subscribe
import org.jetbrains.anko.sdk25.coroutines.onClick

class
ShoucangProblemListActivity : BaseActivity() {
    // Holds only the latest response: loadData clears it, then replaces it with the returned data
    // rather than appending.
    internal var problemeShoucangDataList = mutableListOf<ShoucangProblemData>()
    internal var userInfo: UserBaseModel? = null
    // Reset to 0 by every loadData call and never advanced, so paging is done by growing pageSize.
    internal var pageNum = 0
    // Grows by 20 on each load-more (20, 40, 60…) and is not reset by pull-to-refresh, so later
    // refreshes keep the larger size.
    internal var pageSize = 20
    override fun initView() {
        setContentView(R.layout.activity_shoucang_problem_list)
        TextStyleUtil.setFont(this, tv_shoucang_problem_list_title, true)
        userTopDanMessage()
        // loadData dereferences userInfo with !!, so this assignment must happen before any fetch.
        userInfo = UserBaseModel().reset(this)
        iv_shoucang_problem_list_back.onClick {
            finish()
        }

        rv_shoucang_problem_list.dazzle(ShoucangProblemListInitView2(this))
    }

    override fun initData() {
        loadData()
        refresh()
    }

    fun loadData() {
        pageNum = 0
        problemeShoucangDataList.clear()
        // Requests page pageNum with pageSize items for this user and token; the success lambda
        // reads the response through the receiver's data property.
        load(ConnectApi::class.java).getFavoriteList(userInfo!!.userId, pageNum, pageSize, userInfo?.token).call({
            logi("ShoucangProblemListActivity data=" + data)
            problemeShoucangDataList = data
            if (problemeShoucangDataList.isEmpty()) {
                // An empty response shows a single placeholder row with a no-data message and
                // image instead of a blank list.
                rv_shoucang_problem_list.toBpAdapter().notifyDataSetChanged(listOf(DazzleAdapter.NullDataItem("暂无数据", R.mipmap.no_data)))
            } else {
                rv_shoucang_problem_list.toBpAdapter().notifyDataSetChanged(problemeShoucangDataList)
            }
            // The same loadData serves both pull-to-refresh and load-more, so both indicators are
            // closed whichever one started the request.
            shoucang_problem_list_refreshLayout.finishRefresh()
            shoucang_problem_list_refreshLayout.finishLoadMore()
        }, {
            // On failure only the indicators are stopped; the adapter is not given new items here.
            shoucang_problem_list_refreshLayout.finishRefresh()
            shoucang_problem_list_refreshLayout.finishLoadMore()
        })
    }

    override fun onResume() {
        super.onResume()
        // Refetches each time the activity returns to the foreground, so the list matches the
        // server after visiting other screens.
        loadData()
    }

    fun userTopDanMessage() {
        user_shoucang_problem_list.let { userlayoutView ->
            try {
                userlayoutView.logi("StudyView  ---前-->onUserChange = ${BApplication.userDanMessage} : dan = ${BApplication.userDanMessage?.dan} :level = ${BApplication.userDanMessage?.level} exp: =  ${BApplication.userDanMessage?.exp} :gameRecord =  ${BApplication.userDanMessage?.gameRecord}  :honorPoint =${BApplication.userDanMessage?.honorPoint}")
                userlayoutView?.findViewById<TextView>(R.id.tv_user_top_level)?.setTextCoustomStyle(
                    this,
                    userlayoutView.findViewById(R.id.tv_user_top_level),
                    BApplication.userDanMessage?.level.toString() + ""
                )
                // Treats the result of expToProgress as a fraction scaled to a percentage: 0.375
                // becomes 37, with the decimals truncated by toInt.
                userlayoutView?.findViewById<ProgressBar>(R.id.pb_user_top_progress)
                    ?.setProgress((VerdictDanUtil.expToProgress(BApplication.userDanMessage!!.level, BApplication.userDanMessage!!.exp) * 100).toInt())
                userlayoutView?.findViewById<TextView>(R.id.tv_user_top_relative_progress)
                    ?.text = VerdictDanUtil.relativeProgress(BApplication.userDanMessage!!.level, BApplication.userDanMessage!!.exp)
                userlayoutView?.findViewById<TextView>(R.id.tv_user_top_game_record)?.setTextCoustomStyle(
                    this,
                    userlayoutView.findViewById(R.id.tv_user_top_game_record),
                    BApplication.userDanMessage!!.gameRecord
                )
                userlayoutView?.findViewById<TextView>(R.id.tv_user_top_honor_point)
                    ?.setTextCoustomStyle(this, userlayoutView.findViewById(R.id.tv_user_top_honor_point), BApplication.userDanMessage?.honorPoint.toString())
                userlayoutView?.findViewById<TextView>(R.id.tv_top_common_bar_dan)?.setTextCoustomStyle(
                    this,
                    userlayoutView.findViewById(R.id.tv_top_common_bar_dan),
                    VerdictDanUtil.verdictDan(BApplication.userDanMessage!!.dan)
                )
                // These three tap handlers only log and do not navigate.
                userlayoutView?.findViewById<LinearLayout>(R.id.lly_common_top_bar_1)?.onClick {
                    userlayoutView.logi("----userlayoutView-->lly_common_top_bar_1")
                }
                userlayoutView?.findViewById<LinearLayout>(R.id.lly_common_top_bar_2)?.onClick {
                    userlayoutView.logi("----userlayoutView-->lly_common_top_bar_2")
                }
                userlayoutView?.findViewById<LinearLayout>(R.id.lly_common_top_bar_3)?.onClick {
                    userlayoutView.logi("----userlayoutView-->lly_common_top_bar_3")
                }
            } catch (e: Exception) {
                userlayoutView.logi("StudyView  ===> e : =" + e)
            }
        }
    }

    // Dan, progress and relative progress come from the event, but the level, game-record and
    // honor-point text is still read from BApplication.userDanMessage.
    @Subscribe
    fun onUserVideoProbleChange(data: UserDanMessageData) {
        user_shoucang_problem_list.let { userlayoutView ->
            try {
                userlayoutView?.findViewById<TextView>(R.id.tv_user_top_level)?.setTextCoustomStyle(
                    this,
                    userlayoutView.findViewById(R.id.tv_user_top_level),
                    BApplication.userDanMessage?.level.toString() + ""
                )
                userlayoutView?.findViewById<TextView>(R.id.tv_top_common_bar_dan)?.text = VerdictDanUtil.verdictDan(data.dan)
                userlayoutView?.findViewById<ProgressBar>(R.id.pb_user_top_progress)?.setProgress((VerdictDanUtil.expToProgress(data.level, data.exp) * 100).toInt())
                userlayoutView?.findViewById<TextView>(R.id.tv_user_top_relative_progress)?.text = VerdictDanUtil.relativeProgress(data.level, data.exp)
                // An empty gameRecord in the event leaves the displayed game record unchanged.
                if (data.gameRecord != "") {
                    userlayoutView?.findViewById<TextView>(R.id.tv_user_top_game_record)?.setTextCoustomStyle(
                        this,
                        userlayoutView.findViewById(R.id.tv_user_top_game_record),
                        BApplication.userDanMessage!!.gameRecord
                    )
                }
                // An honorPoint of 0 in the event leaves the displayed honor points unchanged.
                if (data.honorPoint != 0) {
                    userlayoutView?.findViewById<TextView>(R.id.tv_user_top_honor_point)
                        ?.setTextCoustomStyle(this, userlayoutView.findViewById(R.id.tv_user_top_honor_point), BApplication.userDanMessage?.honorPoint.toString())
                }
            } catch (e: Exception) {
                userlayoutView.logi("StudyView  ===> e : =" + e)
            }
        }
    }

    /**
     * 上啦刷新和下拉刷新
     */
    fun refresh() {
        // A pull-to-refresh reloads page 0 with the current pageSize.
        shoucang_problem_list_refreshLayout.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                loadData()
            }
        })
        // After two load-mores the request is page 0 with size 60, so all earlier items are
        // downloaded again together with the new ones.
        shoucang_problem_list_refreshLayout.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // loadData always starts at page 0, so more items come from a bigger page
                pageSize += 20
                loadData()
            }
        })

    }
}
