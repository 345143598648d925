/*
 * Supplies the two-button confirmation layout id on each call, the same layout the exit dialog
 * inflates.
 */
package com.selnorio.peiqiandroid.module.train

import com.selnorio.peiqiandroid.R

object BreakthroughActivityInitOnClick42211 : () -> Int {
    override fun invoke(): Int {
        return R.layout.dialog_two_sure_view
    }
}
