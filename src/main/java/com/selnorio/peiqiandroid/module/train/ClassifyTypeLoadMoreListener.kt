/*
 * Loads the next page of problems when the user pulls up the list. All paging state lives on the
 * activity: pageNum, pageSize and newProblemTypeDataList. The next page is requested only if every
 * page so far came back full. The new rows are appended to the list, and the whole list is then
 * passed to the adapter.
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

class ClassifyTypeLoadMoreListener(val activity: NewClassifyTypeProblemListActivity) : OnLoadMoreListener {
    override fun onLoadMore(it: RefreshLayout) {

        // This checks the whole list against the pages requested so far; a page shorter than
        // pageSize ends the list.
        if (activity.newProblemTypeDataList.size < (activity.pageNum + 1) * activity.pageSize) {
            it.finishLoadMore()
        } else {
            // pageNum is raised before the call, so the request asks for the page after the last
            // one loaded.
            activity.pageNum++
            activity.load(ConnectApi::class.java).queryproblembyknowledgepoint(activity.userInfo!!.userId,
                    activity.knowledgeData?.knowledgePoint, activity.gradeType, activity.pageNum,
                    activity.pageSize, activity.userInfo?.token).call { model ->

                it.finishLoadMore()
                activity.newProblemTypeDataList.addAll(model.data.toMutableList())
                (activity.findViewById(R.id.rv_new_classify_type) as RecyclerView?)!!.toBpAdapter()
                        .notifyDataSetChanged(activity.newProblemTypeDataList)
            }
        }
    }
}
