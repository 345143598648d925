/*
 * Handles pull-to-refresh for the favourites list. It resets paging to page 0, empties the
 * activity's list and requests the first page of favourites for the current user. On response it
 * replaces the list and redraws the RecyclerView.
 */
package com.selnorio.peiqiandroid.module.train

import android.support.v7.widget.RecyclerView

import com.renlalix.base_lib.base.DazzleAdapter
import com.renlalix.base_lib.base.toBpAdapter
import com.renlalix.base_lib.net.call
import com.renlalix.base_lib.net.load
import com.selnorio.peiqiandroid.R
import com.selnorio.peiqiandroid.service.ConnectApi
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

internal class ShoucangProblemListRefresh1(val activity: ShoucangProblemListActivity) :
    OnRefreshListener {
    override fun onRefresh(it: RefreshLayout) {
        // Page 0 is the base that the load-more handler's size check counts from.
        activity.pageNum = 0
        activity.problemeShoucangDataList.clear()
        // userInfo!! throws if no user is set, before any request is made.
        val result = activity.load(ConnectApi::class.java).getFavoriteList(
            activity.userInfo!!.userId,
            activity.pageNum,
            activity.pageSize,
            activity.userInfo?.token
        )
        result.call { model ->
            activity.problemeShoucangDataList = model.data
            it.finishRefresh()
            // An empty result shows a single placeholder item with an image instead of an empty
            // list.
            if (activity.problemeShoucangDataList.isEmpty()) {
                activity.findViewById<RecyclerView>(R.id.rv_shoucang_problem_list).toBpAdapter()
                    .notifyDataSetChanged(listOf(DazzleAdapter.NullDataItem("暂无数据", R.mipmap.no_data)))
            } else {
                activity.findViewById<RecyclerView>(R.id.rv_shoucang_problem_list).toBpAdapter()
                    .notifyDataSetChanged(activity.problemeShoucangDataList)
            }
        }
    }
}
