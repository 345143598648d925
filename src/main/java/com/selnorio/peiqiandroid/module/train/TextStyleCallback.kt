/*
 * A text styling callback that leaves the given TextView unchanged.
 */
package com.selnorio.peiqiandroid.module.train

import android.widget.TextView

internal object TextStyleCallback : (TextView) -> Unit {
    override fun invoke(it: TextView) {
    }
}
