/*
 * Returns the feedback dialog's layout resource id when invoked as a function.
 */
package com.selnorio.peiqiandroid.module.train

import com.selnorio.peiqiandroid.R

object FeedbackDialogLayout : (() -> Int ){
    override fun invoke(): Int  {
        return R.layout.dialog_view_feedback
    }
}
