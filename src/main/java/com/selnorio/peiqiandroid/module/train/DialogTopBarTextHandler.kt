/*
 * Provides a TextView handler that leaves the given view unchanged.
 */
package com.selnorio.peiqiandroid.module.train

import android.widget.TextView

private object DialogTopBarTextHandler : (TextView) -> Unit {
    override fun invoke(view: TextView) {

    }
}
