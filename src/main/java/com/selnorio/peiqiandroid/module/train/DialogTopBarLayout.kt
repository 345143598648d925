/*
 * Supplies the dialog_top_bar_1 layout resource id as a parameterless function.
 */
package com.selnorio.peiqiandroid.module.train

import com.selnorio.peiqiandroid.R

private object DialogTopBarLayout : () -> Int {
    override fun invoke(): Int = R.layout.dialog_top_bar_1
}
