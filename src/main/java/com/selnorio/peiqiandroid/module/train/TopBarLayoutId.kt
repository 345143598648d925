/*
 * Supplies the dialog_top_bar_2 layout id for TopBarDialogClick's inflate call.
 */
package com.selnorio.peiqiandroid.module.train

import com.selnorio.peiqiandroid.R

object TopBarLayoutId : Function0<Int> {
    override fun invoke(): Int {
        return R.layout.dialog_top_bar_2
    }
}
