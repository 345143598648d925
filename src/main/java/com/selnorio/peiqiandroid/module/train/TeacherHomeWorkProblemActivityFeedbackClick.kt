/*
 * Opens the problem-feedback dialog as a coroutine click handler. It inflates the dialog view,
 * shows it, then wires the close and submit buttons. Both buttons get the same dialog holder, so
 * either one can dismiss the dialog.
 */
package com.selnorio.peiqiandroid.module.train

import android.view.View
import android.widget.Button
import android.widget.ImageView
import com.renlalix.base_lib.view.showDialog
import com.selnorio.peiqiandroid.R
import com.ppx.kotlin.utils.inject.inflate
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.experimental.CoroutineScope
import org.jetbrains.anko.dip
import org.jetbrains.anko.sdk25.coroutines.onClick

class TeacherHomeWorkProblemActivityFeedbackClick(val activity: TeacherHomeWorkProblemActivity): suspend (CoroutineScope, View?) -> Unit {
    override suspend fun invoke(p1: CoroutineScope, p2: View?) {
        val dialogView = activity.inflate<View>(FeedbackDialogLayout)
        // The holder is filled before any button is wired, so every handler finds the dialog set
        // when it is clicked.
        val dialog = Ref.ObjectRef<Any?>()
        dialog.element = dialogView.showDialog(
                dialogView.context.dip(688),
                dialogView.context.dip(800),
                TeacherHomeWorkProblemActivityFeedbackDialogNoOp)

        dialogView.findViewById<ImageView>(R.id.iv_dialog_feedback_close).onClick(handler = TeacherHomeWorkProblemActivityFeedbackCloseClick(dialog))

        // Passes this instance so the submit handler can reach the activity's user and problem
        // data.
        dialogView.findViewById<Button>(R.id.iv_dialog_feedback_ok).onClick(handler = TeacherHomeWorkProblemActivityFeedbackSubmit(dialogView, dialog, this))
    }

}
