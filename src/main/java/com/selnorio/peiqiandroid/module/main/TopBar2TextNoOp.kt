/*
 * Text callback for the second top bar that leaves the view unchanged.
 */
package com.selnorio.peiqiandroid.module.main

import android.widget.TextView

object TopBar2TextNoOp : (TextView) -> Unit {
    override fun invoke(textView: TextView) {
    }
}
