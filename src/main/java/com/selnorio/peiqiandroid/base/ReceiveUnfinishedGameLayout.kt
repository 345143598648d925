/*
 * Layout supplier that returns the dialog_two_sure_view resource id when invoked.
 */
package com.selnorio.peiqiandroid.base

import com.selnorio.peiqiandroid.R

internal object ReceiveUnfinishedGameLayout : Function0<Int> {
    override fun invoke(): Int {
        return R.layout.dialog_two_sure_view
    }
}
