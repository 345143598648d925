/*
 * Returns the feedback dialog layout resource id each time it is invoked.
 */
package com.selnorio.peiqiandroid.module.train

import com.selnorio.peiqiandroid.R

object BreakthroughActivityInitOnClick41 : () -> Int {
    override fun invoke(): Int {
        return R.layout.dialog_view_feedback
    }
}
