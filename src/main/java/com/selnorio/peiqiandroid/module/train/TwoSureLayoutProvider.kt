/*
 * Returns the dialog_two_sure_view layout resource id every time it is invoked, as a () -> Int.
 */
package com.selnorio.peiqiandroid.module.train

import com.selnorio.peiqiandroid.R

object TwoSureLayoutProvider: () -> Int {
    override fun invoke(): Int {
        return R.layout.dialog_two_sure_view
    }
}
