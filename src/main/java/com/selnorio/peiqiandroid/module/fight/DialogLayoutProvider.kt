/*
 * Invoked as a function, returns the dialog_two_sure_view layout resource id.
 */
package com.selnorio.peiqiandroid.module.fight

import com.selnorio.peiqiandroid.R

object DialogLayoutProvider : () -> Int {
    override fun invoke(): Int = R.layout.dialog_two_sure_view
}
