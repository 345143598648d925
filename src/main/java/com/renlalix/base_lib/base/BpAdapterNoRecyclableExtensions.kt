/*
 * Helpers that set up a RecyclerView for BpAdapterNoRecyclable. They install linear or grid layout
 * managers, optionally with per-position span sizes, attach page snapping, cast the current
 * adapter back, and store a coroutine notify callback on a View under the getNotifyTag() key. Each
 * layout helper replaces any layout manager already assigned, so the last call wins.
 */
package com.renlalix.base_lib.base

import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.PagerSnapHelper
import android.support.v7.widget.RecyclerView
import android.view.View
import com.renlalix.base_lib.model.NTFModel
import com.ppx.kotlin.utils.inject.getNotifyTag
import kotlinx.coroutines.experimental.CoroutineScope
import kotlinx.coroutines.experimental.channels.NULL_VALUE

// Stores the notify callback on the view, keeping the parameter of an earlier NTFModel if there is one
inline fun <reified T : Any> View.onNotifyDataNoRecyclable(
    noinline call: suspend CoroutineScope.(position: Int,
                                      oldMsg: T
                                      ) -> Unit
                                          ) {
    // The lambda is cast to an Any-typed signature so NTFModel can hold it. The cast is unchecked,
    // so T must match the messages later passed to the callback.
    setTag(getNotifyTag(), NTFModel(3,
            call = call as (suspend CoroutineScope.(position: Int,
                                                    oldMsg: Any
                                                    ) -> Unit),
            parameter = if (getTag(getNotifyTag()) is NTFModel<*>) (getTag(getNotifyTag()) as NTFModel<*>).parameter else NULL_VALUE))
}

// 从 RecyclerView 获取当前的 BpAdapterNoRecyclable
inline fun <T> RecyclerView.toBpAdapterNoRecyclable(): BpAdapterNoRecyclable<T> {
    // Throws if no adapter is set or it is another class. T itself is not checked at runtime.
    return adapter as BpAdapterNoRecyclable<T>
}


fun RecyclerView.verticalNoRecyclable() {
    layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
}

fun RecyclerView.horizontalNoRecyclable() {
    layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
}

fun RecyclerView.invalid_offsetNoRecyclable() {
    layoutManager =
            LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
}

fun RecyclerView.verticalNoRecyclable(spanCount: Int) {
    layoutManager = GridLayoutManager(context, spanCount, LinearLayoutManager.VERTICAL, false)
}

fun RecyclerView.horizontalNoRecyclable(spanCount: Int) {
    layoutManager =
            GridLayoutManager(context, spanCount, LinearLayoutManager.HORIZONTAL, false)
}

fun RecyclerView.invalid_offsetNoRecyclable(spanCount: Int) {
    layoutManager =
            GridLayoutManager(context, spanCount, LinearLayoutManager.VERTICAL, false)
}

//  滑动是有页面位置
fun RecyclerView.isPagerNoRecyclable() {
    // Calling this twice on the same RecyclerView makes attachToRecyclerView throw, because a
    // fling listener is already set.
    PagerSnapHelper().attachToRecyclerView(this)
}

fun RecyclerView.verticalVariableManangerNoRecyclable(spanCount: Int = 1, call: (Int) -> Int) {
    val manager = GridLayoutManager(context, spanCount, GridLayoutManager.VERTICAL, false)
    // The lookup returns the spans each position takes, which should be 1 to spanCount. For
    // example, with spanCount 2, returning 2 for position 0 makes a full-width header and 1
    // elsewhere gives two columns.
    manager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
        override fun getSpanSize(position: Int): Int {
            return call(position)
        }
    }
    layoutManager = manager
}

fun RecyclerView.horizontalVariableManangerNoRecyclable(spanCount: Int = 1, call: (Int) -> Int) {
    val manager = GridLayoutManager(context, spanCount, GridLayoutManager.HORIZONTAL, false)
    // In a horizontal grid, spans are rows, so the lookup sets how many rows an item covers.
    manager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
        override fun getSpanSize(position: Int): Int {
            return call(position)
        }
    }
    layoutManager = manager
}
