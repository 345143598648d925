/*
 * Supplies the dialog_top_bar_3 layout id as a no-argument function returning Int.
 */
package com.selnorio.peiqiandroid.module.train

import com.selnorio.peiqiandroid.R

/**
 * dialog3 的view
 * */
object Dialog3LayoutProvider : () -> Int {
    override fun invoke(): Int {
        return R.layout.dialog_top_bar_3
    }
}
