/*
 * Supplies the hint dialog's layout id, the same resource the back-press and refresh-problem
 * dialogs return.
 */
package com.selnorio.peiqiandroid.module.train

import com.selnorio.peiqiandroid.R

/**提示对话框的layout*/
internal object HintDialogLayout: () -> Int {

    override fun invoke(): Int {
        return R.layout.dialog_two_sure_view
    }
}
