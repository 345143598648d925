/*
 * Yields the dialog_top_bar_3 layout resource id each time it is invoked.
 */
package com.selnorio.peiqiandroid.module.fight

import com.selnorio.peiqiandroid.R

object DialogTopBar3Layout : () -> Int {
    override fun invoke(): Int {
        return R.layout.dialog_top_bar_3
    }
}
