/*
 * Supplies the layout resource for the two-button confirmation dialog.
 */
package com.selnorio.peiqiandroid.module.fight

import com.selnorio.peiqiandroid.R

internal object TwoSureDialogLayout :()->Int{
    override fun invoke(): Int {
        return R.layout.dialog_two_sure_view
    }
}
