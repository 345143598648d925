/*
 * Layout supplier that returns the dialog_update_dan_view resource id when invoked.
 */
package com.selnorio.peiqiandroid.base

import com.selnorio.peiqiandroid.R

internal object UpdatedDanViewLayout : Function0<Int> {
    override fun invoke(): Int {
        return R.layout.dialog_update_dan_view
    }

}
