/*
 * A TextView styling callback that leaves the text view unchanged.
 */
package com.selnorio.peiqiandroid.module.train

import android.widget.TextView

object DialogTextStyle2: ((TextView) -> Unit) {
    override fun invoke(it: TextView) {
        // no extra styling
    }
}
