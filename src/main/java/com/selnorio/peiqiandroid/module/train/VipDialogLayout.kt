/*
 * Gives the dialog_vip layout id, which HintClickHandler inflates for its VIP dialog.
 */
package com.selnorio.peiqiandroid.module.train

object VipDialogLayout : () -> Int {
    override fun invoke(): Int {
        return com.selnorio.peiqiandroid.R.layout.dialog_vip
    }
}
