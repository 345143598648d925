// Stand-in for SmartRefreshLayout's old package: the members the app calls.
package com.scwang.smartrefresh.layout.api

interface RefreshLayout {
    fun finishRefresh(): RefreshLayout
    fun finishRefresh(delayed: Int): RefreshLayout
    fun finishLoadMore(): RefreshLayout
    fun finishLoadMoreWithNoMoreData(): RefreshLayout
}
