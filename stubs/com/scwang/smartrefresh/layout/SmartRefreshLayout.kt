// Stand-in for SmartRefreshLayout: a vertical layout that asks for a refresh when its content is
// pulled down from the top, and for more when it is pushed up past the bottom.
package com.scwang.smartrefresh.layout

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.LinearLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

class SmartRefreshLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs), RefreshLayout {
    private var refreshListener: OnRefreshListener? = null
    private var loadMoreListener: OnLoadMoreListener? = null
    private var downY = 0f
    private var noMoreData = false

    init {
        orientation = VERTICAL
    }

    fun setOnRefreshListener(listener: OnRefreshListener): RefreshLayout = apply { refreshListener = listener }

    fun setOnLoadMoreListener(listener: OnLoadMoreListener): RefreshLayout = apply { loadMoreListener = listener }

    /**
     * Never takes the gesture: on release, a pull past a quarter of the height fires the listener,
     * with no header animation, unlike the library.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> downY = ev.y
            MotionEvent.ACTION_UP -> {
                val content: View? = getChildAt(0)
                val pull = ev.y - downY
                if (pull > height / 4 && content?.canScrollVertically(-1) != true) {
                    noMoreData = false
                    refreshListener?.onRefresh(this)
                } else if (-pull > height / 4 && content?.canScrollVertically(1) != true && !noMoreData) {
                    loadMoreListener?.onLoadMore(this)
                }
            }
        }
        return false
    }

    /**
     * Returns at once, where the library closes the header.
     */
    override fun finishRefresh(): RefreshLayout = this

    override fun finishRefresh(delayed: Int): RefreshLayout = this

    override fun finishLoadMore(): RefreshLayout = this

    override fun finishLoadMoreWithNoMoreData(): RefreshLayout = apply { noMoreData = true }
}
