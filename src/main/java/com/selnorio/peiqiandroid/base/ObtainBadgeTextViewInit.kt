/*
 * Leaves the given text view unchanged, serving as an empty setup step.
 */
package com.selnorio.peiqiandroid.base

import android.widget.TextView

object ObtainBadgeTextViewInit: (TextView) -> Unit{
    override fun invoke(textView: TextView) {
    }
}
