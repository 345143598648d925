package com.selnorio.peiqiandroid.module.train

/**
 * Supplies the dialog_view_feedback layout id as a function value for inflating.
 */
object FeedbackDialogLayout : () -> Int {
    override fun invoke(): Int {
        return com.selnorio.peiqiandroid.R.layout.dialog_view_feedback
    }
}
