/*
 * Supplies the top-bar dialog's layout resource id when invoked.
 */
package com.selnorio.peiqiandroid.module.fight

import com.selnorio.peiqiandroid.R

object TopBarDialogLayoutId : () -> Int {
    override fun invoke(): Int {
        return R.layout.dialog_top_bar_1
    }

}
