/*
 * Handles pull-down refresh of the game history list. It resets paging to page 0, clears the list
 * and fetches the first page. The response replaces the activity's list, which load-more later
 * appends to and measures.
 */
package com.selnorio.peiqiandroid.module.fight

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

class MyChessRefreshListener(private val activity: MyChessActivity) : OnRefreshListener {
    override fun onRefresh(it: RefreshLayout) {
        logi(activity, "MyChessActivity   " + "============下拉刷新========>pageNum = ${activity.pageNum}: problemeErrorDataList : ${activity.myClassList.size} ")
        // Resetting to page 0 keeps the load-more check's (pageNum + 1) * pageSize count in step
        // with the freshly loaded first page.
        activity.pageNum = 0
        activity.myClassList.clear()
        activity.load(ConnectApi::class.java).history(activity.userInfo?.userId, activity.pageNum, activity.pageSize, activity.userInfo?.token).call{ model ->
            activity.myClassList = model.data
            it.finishRefresh()
            if (activity.myClassList.isEmpty()) {
                logi(model, "initDATA =====>isEmpty")
                // With no games, the adapter is given a single placeholder item, "暂无数据" with the
                // no-data image, instead of an empty list.
                activity.findViewById<RecyclerView>(R.id.rv_my_chess).toBpAdapter().notifyDataSetChanged(listOf(DazzleAdapter.NullDataItem("暂无数据", R.mipmap.no_data)))
            } else {
                activity.findViewById<RecyclerView>(R.id.rv_my_chess).toBpAdapter().notifyDataSetChanged(activity.myClassList)
            }
        }
    }
}
