/*
 * Gives the dialog_two_sure_view layout resource id through an invokable singleton.
 */
package com.selnorio.peiqiandroid.module.train

import com.selnorio.peiqiandroid.R

internal object DialogTwoSureLayout : () -> Int {

    override fun invoke(): Int {
        return R.layout.dialog_two_sure_view
    }

}
