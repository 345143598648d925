/*
 * Returns the dialog_two_sure_view layout resource id on every call to invoke.
 */
package com.selnorio.peiqiandroid.module.fight

import com.selnorio.peiqiandroid.R

internal object TwoSureViewLayout2 : () -> Int {

    override fun invoke(): Int {
        return R.layout.dialog_two_sure_view
    }
}
