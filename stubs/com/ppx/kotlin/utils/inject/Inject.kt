// Stand-in for the com.ppx.kotlin.utils.inject helpers that the app calls: layout inflation and
// radio groups made of plain views.
package com.ppx.kotlin.utils.inject

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import java.util.WeakHashMap

fun Context?.inflate(layout: () -> Int): View = LayoutInflater.from(this).inflate(layout(), null)

@JvmName("inflateAs")
fun <T : View> Context?.inflate(layout: () -> Int): T {
    @Suppress("UNCHECKED_CAST")
    return LayoutInflater.from(this).inflate(layout(), null) as T
}

@JvmName("inflateOf")
fun inflate(context: Context?, layout: () -> Int): View = context.inflate(layout)

private val radioStates = WeakHashMap<View, Pair<View.() -> Unit, View.() -> Unit>>()

/**
 * Makes this view one choice of its parent's group: a click runs [on] on it and [off] on each
 * other choice of the same parent. The extension takes the checked handler first, the top-level
 * form the unchecked one, as their callers pass them.
 */
fun View.radio(on: View.() -> Unit, off: View.() -> Unit) {
    radioStates[this] = off to on
    setOnClickListener { select(it) }
}

@JvmName("radioOf")
fun radio(view: View, off: View.() -> Unit, on: View.() -> Unit) = view.radio(on, off)

private fun select(chosen: View) {
    val parent = chosen.parent as? ViewGroup ?: return
    for (i in 0 until parent.childCount) {
        val child = parent.getChildAt(i)
        if (child !== chosen) radioStates[child]?.first?.invoke(child)
    }
    radioStates[chosen]?.second?.invoke(chosen)
}

/** Chooses the child at [index] among this group's radio choices. */
fun View.notifyAny(index: Int) {
    val choices = (0 until (this as ViewGroup).childCount).map { getChildAt(it) }.filter { radioStates.containsKey(it) }
    choices.getOrNull(index)?.let { select(it) }
}

@JvmName("notifyAnyOf")
fun notifyAny(view: View, index: Int) = view.notifyAny(index)
