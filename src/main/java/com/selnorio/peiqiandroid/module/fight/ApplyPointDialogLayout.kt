/*
 * Singleton supplier giving the dialog_two_sure_view layout resource id for a dialog.
 */
package com.selnorio.peiqiandroid.module.fight

import com.selnorio.peiqiandroid.R

internal object ApplyPointDialogLayout : () -> Int {
    override fun invoke(): Int {
        return R.layout.dialog_two_sure_view
    }

}
