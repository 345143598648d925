/*
 * A TextView style callback that leaves the view unchanged.
 */
package com.selnorio.peiqiandroid.module.train

import android.widget.TextView

internal object EmptyTextStyle : (TextView) -> Unit {
    override fun invoke(it: TextView) = Unit
}
