/*
 * Empty view callback passed to showDialog for the feedback dialog.
 */
package com.selnorio.peiqiandroid.module.train

import android.view.View

internal object TeacherHomeWorkProblemActivityFeedbackDialogNoOp : (View) -> Unit {
    override fun invoke(it: View) {}
}
