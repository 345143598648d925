/*
 * Supplies the layout resource id used for the first top-bar dialog.
 */
package com.selnorio.peiqiandroid.module.main

import com.selnorio.peiqiandroid.R

object TopBar1LayoutId : () -> Int {
    override fun invoke(): Int = R.layout.dialog_top_bar_1
}
