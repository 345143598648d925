/*
 * Returns R.layout.dialog_top_bar_1 as a no-argument function object that yields a layout id.
 */
package com.selnorio.peiqiandroid.module.fight

import com.selnorio.peiqiandroid.R

object TopBarDialog1Layout : (() -> Int) {
    override fun invoke(): Int = R.layout.dialog_top_bar_1
}
