/*
 * Supplies the dialog_top_bar_2 layout resource id whenever invoked.
 */
package com.selnorio.peiqiandroid.module.fight

import com.selnorio.peiqiandroid.R

private object FightViewTopBar2Layout : () -> Int{
    override fun invoke(): Int {
        return R.layout.dialog_top_bar_2
    }

}
