package com.selnorio.peiqiandroid.module.train

import android.widget.TextView

/**
 * Text styling callback that leaves the text view unchanged.
 */
object EmptyTextViewHandler : (TextView) -> Unit {
    /**
     * Does nothing, so the text keeps the style it already has.
     */
    override fun invoke(it: TextView) {
    }
}
