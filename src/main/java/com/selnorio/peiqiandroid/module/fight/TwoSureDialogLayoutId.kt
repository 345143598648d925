/*
 * Supplies the two-button confirm dialog's layout resource id when invoked.
 */
package com.selnorio.peiqiandroid.module.fight

import com.selnorio.peiqiandroid.R

object TwoSureDialogLayoutId : () -> Int {
    override fun invoke(): Int {
        return R.layout.dialog_two_sure_view
    }
}
