/*
 * Anko-style builders that create a FlowLayout in the manager's context, wrapped with the given
 * theme where needed, and add it to that manager. The second form configures the layout before
 * adding it.
 */
package com.norvoro.external

import android.view.ViewManager

import org.jetbrains.anko.internals.AnkoInternals

inline fun ViewManager.flowLayout(theme: Int = 0): FlowLayout {
    val context = AnkoInternals.wrapContextIfNeeded(AnkoInternals.getContext(this), theme)
    val view = FlowLayout(context)
    AnkoInternals.addView(this, view)
    return view
}

inline fun ViewManager.flowLayout(theme: Int = 0, init: FlowLayout.() -> Unit): FlowLayout {
    val context = AnkoInternals.wrapContextIfNeeded(AnkoInternals.getContext(this), theme)
    val view = FlowLayout(context)
    // init runs before addView, so the layout is set up before it joins its parent.
    view.init()
    AnkoInternals.addView(this, view)
    return view
}
