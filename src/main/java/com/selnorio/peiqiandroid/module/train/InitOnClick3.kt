package com.selnorio.peiqiandroid.module.train

import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.renlalix.base_lib.net.call
import com.renlalix.base_lib.net.load
import com.renlalix.base_lib.show.toast.toast
import com.renlalix.base_lib.view.setShow
import com.renlalix.base_lib.view.showDialog
import com.selnorio.peiqiandroid.R
import com.selnorio.peiqiandroid.service.ConnectApi
import com.ppx.kotlin.utils.inject.inflate
import kotlinx.coroutines.experimental.CoroutineScope
import org.jetbrains.anko.dip
import org.jetbrains.anko.sdk25.coroutines.onClick
import com.selnorio.peiqiandroid.model.Problem

/**
 * Runs the problem-feedback flow for a ClassifyTypeProblemActivity, taking the user and the
 * current problem from that activity's userInfo and problemData.
 */
class InitOnClick3(private val activity: ClassifyTypeProblemActivity) {

    /**
     * Declared as an extension on CoroutineScope, so it can only be called with a scope as
     * receiver.
     */
    suspend fun CoroutineScope.onInvoke(view: View?) {
        val feedbackView = activity.inflate { R.layout.dialog_view_feedback }
        // The dialog is 688 by 800 dip, converted to pixels for the current screen density.
        val feedbackDialog = feedbackView.showDialog(feedbackView.context.dip(688), feedbackView.context.dip(800), {})

        feedbackView.findViewById<ImageView>(R.id.iv_dialog_feedback_close)!!.onClick {
            feedbackDialog.dismiss()
        }
        feedbackView.findViewById<Button>(R.id.iv_dialog_feedback_ok)!!.onClick {
            // Only an exactly empty string is rejected; text made only of spaces passes, because
            // the check is isEmpty, not isBlank.
            if (feedbackView.findViewById<EditText>(R.id.et_feedback_detail).text.toString().isEmpty()) {
                activity.toast("反馈内容不能为空")
                return@onClick
            }

            // The text is read again from the EditText when the button is pressed, so edits made
            // after the check are sent. A null userInfo or problemData gives null arguments here
            // rather than an exception.
            val params = activity.let { load(ConnectApi::class.java).problemfeedback(
                            it.userInfo?.userId, it.problemData?.problemId?.toLong(), 5, feedbackView.findViewById<EditText>(R.id.et_feedback_detail).text.toString(), it.userInfo?.token) }
            params.call {
                // The input dialog is closed before the confirmation opens, so the two are not
                // shown together.
                feedbackDialog.dismiss()
                // Confirmation dialog with a single "sure" button
                val problemPosterView = activity.inflate { R.layout.dialog_two_sure_view }
                val problemPosterDialog = problemPosterView.showDialog(problemPosterView.context.dip(600), problemPosterView.context.dip(460), {})
                // Hiding the cancel button leaves the sure button as the only action in the
                // confirmation dialog.
                problemPosterView.findViewById<Button>(R.id.btn_dialog_cancel)!!.setShow(false)
                problemPosterView.findViewById<TextView>(R.id.tv_dialog_content).text = "反馈成功，谢谢您的建议。"
                problemPosterView.findViewById<Button>(R.id.btn_dialog_sure).onClick {
                    problemPosterDialog.dismiss()
                }
            }
        }
    }
}

// Shows the problem feedback dialog and submits the entered feedback.
internal fun HomeWorkProblemActivity.initOnClick3() {
    // Inflates dialog_problem_feedback_view rather than the class's dialog_view_feedback, but
    // looks up the same view ids.
    val feedbackView = inflate { R.layout.dialog_problem_feedback_view }
    val feedbackDialog = feedbackView.showDialog(feedbackView.dip(688), feedbackView.dip(800)) {}
    feedbackView.findViewById<ImageView>(R.id.iv_dialog_feedback_close).onClick { feedbackDialog.dismiss() }
    feedbackView.findViewById<Button>(R.id.iv_dialog_feedback_ok).onClick {
        if (feedbackView.findViewById<EditText>(R.id.et_feedback_detail).text.toString().isEmpty()) {
            this@initOnClick3.toast("反馈内容不能为空")
            return@onClick
        }
        // The problem comes from homeworkData at currentProblemIndex. An index out of range, or an
        // element that is not a Problem, throws before any request is sent.
        load(ConnectApi::class.java).problemfeedback(
            userInfo?.userId, (homeworkData[currentProblemIndex] as Problem?)?.problemId?.toLong(), 5,
            feedbackView.findViewById<EditText>(R.id.et_feedback_detail).text.toString(),
            userInfo?.token
        ).call {
            feedbackDialog.dismiss()
            // Inside apply, findViewById and dip resolve against the newly inflated confirmation
            // view.
            this@initOnClick3.inflate { R.layout.dialog_two_sure_view }.apply {
                val sureDialog = showDialog(dip(600), dip(460)) {}
                findViewById<Button>(R.id.btn_dialog_cancel).setShow(false)
                findViewById<TextView>(R.id.tv_dialog_content).also {
                    it.text = "反馈成功，谢谢您的建议。"
                }
                findViewById<Button>(R.id.btn_dialog_sure).onClick {
                    sureDialog.dismiss()
                }
            }
        }
    }
}
