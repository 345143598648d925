/*
 * Supplies the dialog_two_sure_view layout resource id whenever it is invoked.
 */
package com.selnorio.peiqiandroid.module.fight

import com.selnorio.peiqiandroid.R

internal object FightActivityInitOnClick8Layout : () -> Int {
    override fun invoke(): Int {
        return R.layout.dialog_two_sure_view
    }

}
