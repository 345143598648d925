/*
 * Builds a FlowLayoutCompat in an Anko layout, using a context wrapped with the theme when one is
 * given. It runs init on the view, then adds it to the receiver and returns it.
 */
package com.norvoro.external

import android.view.ViewManager
import org.jetbrains.anko.internals.AnkoInternals

inline fun ViewManager.flowLayoutCompat(theme: Int = 0) = flowLayoutCompat(theme) {}

inline fun ViewManager.flowLayoutCompat(theme: Int = 0, init: FlowLayoutCompat.() -> Unit): FlowLayoutCompat {
  val context = AnkoInternals.wrapContextIfNeeded(AnkoInternals.getContext(this), theme)
  val view = FlowLayoutCompat(context)
  view.init()
  AnkoInternals.addView(this, view)
  return view
}
