/*
 * Returns the dialog_two_sure_view layout id, in the lambda form that inflate takes.
 */
package com.selnorio.peiqiandroid.module.train

import com.selnorio.peiqiandroid.R

internal object TwoSureViewLayout : () -> Int {
    override fun invoke(): Int {
        return R.layout.dialog_two_sure_view
    }
}
