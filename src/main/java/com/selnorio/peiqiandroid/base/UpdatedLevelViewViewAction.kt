/*
 * Exposes a View action whose lambda accepts any View and does nothing.
 */
package com.selnorio.peiqiandroid.base

import android.view.View

val updatedLevelViewViewAction: (view: View) -> Unit
    get() = { _ -> }
