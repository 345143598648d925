/*
 * Handles pull-up load-more. When the list already holds full pages, it asks the server for the
 * next page, appends it to the activity's list and redraws the whole list. It shares pageNum,
 * pageSize and the list with the refresh listener, which resets them.
 */
package com.selnorio.peiqiandroid.module.train

import android.support.v7.widget.RecyclerView

import com.renlalix.base_lib.base.toBpAdapter
import com.renlalix.base_lib.net.call
import com.renlalix.base_lib.net.load
import com.renlalix.base_lib.show.log.logi
import com.selnorio.peiqiandroid.R
import com.selnorio.peiqiandroid.service.ConnectApi
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener

internal class WrongProblemListActivityRefresh2(val activity: WrongProblemListActivity) : OnLoadMoreListener {
    override fun onLoadMore(it: RefreshLayout) {
        activity.logi("WrongProblemListActivity   ============上拉加载更多========>pageNum = ${activity.pageNum}: problemeErrorDataList : ${activity.problemeErrorDataList.size}")
        // The loaded size against the pages requested so far is the only sign of more pages. With
        // pageSize 20 and pageNum 1, 25 loaded items stop here, while 40 request the next page.
        if (activity.problemeErrorDataList.size <  (activity.pageNum + 1) * activity.pageSize) {
            //说明没有更多数据可加载了
            it.finishLoadMore()
            return
        }
        // The page number advances before the request, so the fetched page is the one after the
        // last loaded page.
        activity.pageNum = activity.pageNum + 1
        activity.load(ConnectApi::class.java).querywrongproblem(activity.userInfo!!.userId, activity.pageNum, activity.pageSize,activity.userInfo?.token).call { model ->
            it.finishLoadMore()
            // Appending rather than replacing keeps the earlier pages visible.
            activity.problemeErrorDataList.addAll(model.data.toMutableList())
            activity.findViewById<RecyclerView>(R.id.rv_wrong_problem_list).toBpAdapter().notifyDataSetChanged(activity.problemeErrorDataList)
        }
    }
}
