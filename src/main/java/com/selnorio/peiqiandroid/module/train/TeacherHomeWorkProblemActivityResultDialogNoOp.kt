/*
 * Empty view callback passed to showDialog for the confirmation dialog.
 */
package com.selnorio.peiqiandroid.module.train

import android.view.View

internal object TeacherHomeWorkProblemActivityResultDialogNoOp : (View) -> Unit {
    override fun invoke(it: View) {}
}
