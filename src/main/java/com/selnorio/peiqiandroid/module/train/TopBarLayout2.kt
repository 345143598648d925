/*
 * A function object supplying the dialog_top_bar_2 layout resource id.
 */
package com.selnorio.peiqiandroid.module.train

import com.selnorio.peiqiandroid.R

object TopBarLayout2: (() -> Int) {
    override fun invoke(): Int = R.layout.dialog_top_bar_2
}
