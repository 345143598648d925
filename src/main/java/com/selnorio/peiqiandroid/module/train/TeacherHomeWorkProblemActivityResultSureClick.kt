/*
 * Dismisses the feedback confirmation dialog when its sure button is clicked, taking the dialog
 * from the holder filled by the submit handler.
 */
package com.selnorio.peiqiandroid.module.train

import android.support.v7.app.AppCompatDialog
import android.view.View
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.experimental.CoroutineScope

class TeacherHomeWorkProblemActivityResultSureClick(val dialog: Ref.ObjectRef<Any?>): suspend (CoroutineScope, View?) -> Unit {
    override suspend fun invoke(p1: CoroutineScope, p2: View?) {
        (dialog.element as AppCompatDialog).dismiss()
    }

}
