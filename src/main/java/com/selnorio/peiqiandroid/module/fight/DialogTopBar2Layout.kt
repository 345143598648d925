/*
 * Returns the resource id of the dialog_top_bar_2 layout when invoked.
 */
package com.selnorio.peiqiandroid.module.fight

import com.selnorio.peiqiandroid.R

internal object DialogTopBar2Layout : () -> Int {
    override fun invoke(): Int {
        return R.layout.dialog_top_bar_2
    }
}
