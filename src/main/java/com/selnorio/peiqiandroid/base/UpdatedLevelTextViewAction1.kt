/*
 * Exposes a TextView action whose lambda ignores its argument and does nothing.
 */
package com.selnorio.peiqiandroid.base

import android.widget.TextView

val updatedLevelTextViewAction1: (textView: TextView) -> Unit
    get() = { _ -> }
