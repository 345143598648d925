/*
 * Do-nothing TextView callback for parameters that require a (TextView) -> Unit.
 */
package com.selnorio.peiqiandroid.module.fight

import android.widget.TextView

internal object EmptyTextViewCallback : (TextView) -> Unit {
    override fun invoke(it: TextView) {
    }
}
