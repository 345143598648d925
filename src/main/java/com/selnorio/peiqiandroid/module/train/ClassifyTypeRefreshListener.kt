/*
 * Reloads the problem list from its first page. It resets pageNum, clears the list, fetches page 0
 * and replaces the activity's list with the result. An empty result puts a single placeholder item
 * into the adapter.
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

class ClassifyTypeRefreshListener(val activity: NewClassifyTypeProblemListActivity) : OnRefreshListener {
    override fun onRefresh(it: RefreshLayout) {
        // Resetting pageNum to 0 keeps the load-more check in step: it will next compare the list
        // size against one pageSize.
        activity.pageNum = 0
        activity.newProblemTypeDataList.clear()
        // The refresh indicator is finished in both the success callback and the failure callback.
        activity.load(ConnectApi::class.java).queryproblembyknowledgepoint(activity.userInfo!!.userId,
                activity.knowledgeData?.knowledgePoint, activity.gradeType, activity.pageNum,
                activity.pageSize, activity.userInfo?.token).call({ model ->
            activity.newProblemTypeDataList = model.data
            it.finishRefresh()
            // An empty page shows one NullDataItem with a no-data message and image instead of an
            // empty list.
            if (activity.newProblemTypeDataList.isEmpty() == true) {
                (activity.findViewById(R.id.rv_new_classify_type) as RecyclerView?)!!.toBpAdapter().notifyDataSetChanged(
                        listOf(DazzleAdapter.NullDataItem("暂无数据", R.mipmap.no_data))
                )
            } else {
                (activity.findViewById(R.id.rv_new_classify_type) as RecyclerView?)!!.toBpAdapter()
                        .notifyDataSetChanged(activity.newProblemTypeDataList)
            }
        }, { it.finishRefresh() })
    }
}
