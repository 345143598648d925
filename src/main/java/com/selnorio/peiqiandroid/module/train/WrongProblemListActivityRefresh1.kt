/*
 * Handles pull-to-refresh on the wrong-problem list: it resets paging to the first page, reloads
 * that page from the server and redraws the list. On success the fetched page replaces the
 * activity's list, and an empty result shows a no-data placeholder instead. On failure only the
 * refresh indicator is stopped.
 */
package com.selnorio.peiqiandroid.module.train

import android.support.v7.widget.RecyclerView

import com.renlalix.base_lib.base.DazzleAdapter
import com.renlalix.base_lib.base.toBpAdapter
import com.renlalix.base_lib.net.call
import com.renlalix.base_lib.net.load
import com.renlalix.base_lib.show.log.logi
import com.selnorio.peiqiandroid.R
import com.selnorio.peiqiandroid.service.ConnectApi
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

internal class WrongProblemListActivityRefresh1(val activity: WrongProblemListActivity) : OnRefreshListener {
    override fun onRefresh(it: RefreshLayout) {
        activity.logi("WrongProblemListActivity   ============下拉刷新========>pageNum = ${activity.pageNum}: problemeErrorDataList : ${activity.problemeErrorDataList.size} ")
        // Page numbers start at 0, which the load-more listener's size check relies on.
        activity.pageNum = 0
        // 说明下拉刷新
        activity.problemeErrorDataList.clear()
        // userInfo!! throws if no user is set, before any request is sent.
        activity.load(ConnectApi::class.java).querywrongproblem(activity.userInfo!!.userId, activity.pageNum, activity.pageSize,activity.userInfo?.token).call({ model ->
            activity.problemeErrorDataList = model.data

            it.finishRefresh()
            if (activity.problemeErrorDataList.isEmpty()) {
                activity.findViewById<RecyclerView>(R.id.rv_wrong_problem_list).toBpAdapter().notifyDataSetChanged(listOf(DazzleAdapter.NullDataItem("暂无数据", R.mipmap.no_data)))
            } else {
                activity.findViewById<RecyclerView>(R.id.rv_wrong_problem_list).toBpAdapter().notifyDataSetChanged(activity.problemeErrorDataList)
            }

        }, { it.finishRefresh() })
    }
}
