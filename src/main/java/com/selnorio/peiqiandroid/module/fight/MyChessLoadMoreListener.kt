/*
 * Handles pull-up paging for the game history list. It compares the loaded rows with the pages
 * already requested to decide whether another page can exist. If so, it fetches the next page and
 * appends it to the activity's shared list.
 */
package com.selnorio.peiqiandroid.module.fight

import android.support.v7.widget.RecyclerView
import com.renlalix.base_lib.base.toBpAdapter
import com.renlalix.base_lib.net.call
import com.renlalix.base_lib.net.load
import com.renlalix.base_lib.show.log.logi
import com.selnorio.peiqiandroid.R
import com.selnorio.peiqiandroid.service.ConnectApi
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener

class MyChessLoadMoreListener(private val activity: MyChessActivity) : OnLoadMoreListener {
    override fun onLoadMore(it: RefreshLayout) {
        logi(activity, "MyChessActivity   " + "============上拉加载更多========>pageNum = ${activity.pageNum}: problemeErrorDataList : ${activity.myClassList.size}")
        // Fewer items than the pages requested so far can hold means there is nothing more to
        // fetch. The spinner just stops and no request is made.
        if (activity.myClassList.size < (activity.pageNum + 1) * activity.pageSize) {
            it.finishLoadMore()
        } else {
            // The page number goes up before the request, so the call asks for the next page. For
            // example, with pageSize 10, pageNum 0 and 10 rows loaded, page 1 is requested.
            activity.pageNum++
            activity.load(ConnectApi::class.java).history(activity.userInfo?.userId, activity.pageNum
                    , activity.pageSize, activity.userInfo?.token).call{ model ->
                it.finishLoadMore()
                activity.myClassList.addAll(model.data.toMutableList())
                // The whole accumulated list is handed to the adapter, not only the new page.
                activity.findViewById<RecyclerView>(R.id.rv_my_chess).toBpAdapter().notifyDataSetChanged(activity.myClassList)
            }
        }
    }
}
