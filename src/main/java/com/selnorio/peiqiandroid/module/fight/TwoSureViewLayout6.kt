/*
 * Yields the dialog_two_sure_view layout resource id each time invoke runs.
 */
package com.selnorio.peiqiandroid.module.fight

import com.selnorio.peiqiandroid.R

internal object TwoSureViewLayout6 : () -> Int {

    override fun invoke(): Int {
        return R.layout.dialog_two_sure_view
    }
}
