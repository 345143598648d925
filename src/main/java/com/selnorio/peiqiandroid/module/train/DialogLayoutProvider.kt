/*
 * Supplies a fixed dialog layout resource id whenever it is invoked.
 */
package com.selnorio.peiqiandroid.module.train

import com.selnorio.peiqiandroid.R

internal object DialogLayoutProvider : Function0<Int> {
    override fun invoke(): Int {
        return R.layout.dialog_two_sure_view
    }
}
