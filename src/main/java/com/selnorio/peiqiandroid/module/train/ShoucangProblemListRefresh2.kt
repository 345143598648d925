/*
 * Handles load-more for the favourites list. It uses the list size to decide whether another page
 * can exist. If one can, it requests the next page and appends that page to the activity's list,
 * then redraws the RecyclerView.
 */
package com.selnorio.peiqiandroid.module.train

import android.support.v7.widget.RecyclerView

import com.renlalix.base_lib.base.toBpAdapter
import com.renlalix.base_lib.net.call
import com.renlalix.base_lib.net.load
import com.selnorio.peiqiandroid.R
import com.selnorio.peiqiandroid.service.ConnectApi
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener

internal class ShoucangProblemListRefresh2(val activity: ShoucangProblemListActivity) :
    OnLoadMoreListener {
    override fun onLoadMore(it: RefreshLayout) {
        // Fewer items than the pages requested so far can hold means the last page is loaded.
        // With pageSize 20 and 13 items, nothing is requested.
        if (activity.problemeShoucangDataList.size < (activity.pageNum + 1) * activity.pageSize) {
            it.finishLoadMore()
        } else {
            // The page number goes up before the request so that the next page is asked for. After
            // a refresh that returns 20 of 20 items, pageNum goes from 0 to 1.
            activity.pageNum++
            val result = activity.load(ConnectApi::class.java).getFavoriteList(
                activity.userInfo!!.userId,
                activity.pageNum,
                activity.pageSize,
                activity.userInfo?.token
            )
            result.call { model ->
                it.finishLoadMore()
                activity.problemeShoucangDataList.addAll(model.data.toMutableList())
                // The adapter is given the whole accumulated list, not only the new page.
                activity.findViewById<RecyclerView>(R.id.rv_shoucang_problem_list).toBpAdapter()
                    .notifyDataSetChanged(activity.problemeShoucangDataList)
            }
        }
    }
}
