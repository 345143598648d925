/*
 * A TextView callback written as a function object; invoking it leaves the view unchanged.
 */
package com.selnorio.peiqiandroid.module.train

import android.widget.TextView

internal object UserTopDanMessageBar2TextStyle:(TextView)->Unit{
    override fun invoke(it: TextView) {
    }

}
