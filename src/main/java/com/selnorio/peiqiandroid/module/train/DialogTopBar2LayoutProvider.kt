/*
 * Returns the dialog_top_bar_2 layout resource id when it is called as a function.
 */
package com.selnorio.peiqiandroid.module.train

import com.selnorio.peiqiandroid.R

internal object DialogTopBar2LayoutProvider : () -> Int {
    override fun invoke(): Int {
        return R.layout.dialog_top_bar_2
    }
}
