package com.selnorio.peiqiandroid.module.fight

import android.widget.TextView

/**
 * Does nothing. Used where a TextView callback is required but no styling is wanted.
 */
object EmptyTextViewCallback : (TextView) -> Unit {
    override fun invoke(p1: TextView) {

    }
}
