/*
 * Pull-to-refresh handler for the watch list. It clears the activity's list, calls getWatchList(0,
 * 22), and on success replaces activity.watchList with the response. Only entries of type 1 are
 * pushed to rv_watch_list; when there are none, a single NullDataItem placeholder is shown
 * instead. Both the success and the failure callback call finishRefresh, so the spinner stops
 * either way.
 */
package com.selnorio.peiqiandroid.module.fight

import android.support.v7.widget.RecyclerView
import com.renlalix.base_lib.base.DazzleAdapter
import com.renlalix.base_lib.base.toBpAdapter
import com.renlalix.base_lib.net.call
import com.renlalix.base_lib.net.load
import com.renlalix.base_lib.show.log.logi
import com.selnorio.peiqiandroid.R
import com.selnorio.peiqiandroid.model.WatchListData
import com.selnorio.peiqiandroid.service.ConnectApi
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

class WatchListRefreshListener(private val activity: WatchListActivity) : OnRefreshListener {
    override fun onRefresh(refreshLayout: RefreshLayout) {
        // Cleared before the request, so the list is empty while the call is in flight and stays
        // empty if it fails.
        activity.watchList.clear()
        activity.load(ConnectApi::class.java)
                .getWatchList(0, 22)
                .call({
                    // Replaced wholesale by the response. A failed request stops the spinner in
                    // the second callback.
                    activity.watchList = data
                    refreshLayout.finishRefresh()
                    logi("getWatchList =====>$data")
                    // none is also true for an empty response, so an empty list and a list with no
                    // type-1 entries both show the placeholder.
                    if (activity.watchList.none { it.type == 1 }) {
                        logi("initDATA =====>isEmpty")
                        activity.findViewById<RecyclerView>(R.id.rv_watch_list).toBpAdapter()
                                .notifyDataSetChanged(listOf(DazzleAdapter.NullDataItem("暂无数据", R.mipmap.no_data)))
                    } else {
                        // activity.watchList keeps every type; only this filtered copy is shown.
                        // For example, a response with types 1, 2, 1 shows two rows.
                        val typeOneGames = arrayListOf<WatchListData>()
                        activity.watchList.forEach {
                            if (it.type == 1) {
                                typeOneGames.add(it)
                            }
                        }
                        activity.findViewById<RecyclerView>(R.id.rv_watch_list).toBpAdapter()
                                .notifyDataSetChanged(typeOneGames)
                    }
                }, { refreshLayout.finishRefresh() })
    }

}
