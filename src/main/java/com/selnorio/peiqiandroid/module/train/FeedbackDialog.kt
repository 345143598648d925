/*
 * Opens a feedback form dialog from BreakthroughActivity, rejects empty input, and sends the text
 * through ConnectApi's problemfeedback request with the current user and problem. The block passed
 * to call closes the form and opens a second dialog that is set up as a one-button confirmation.
 * The click handlers that dismiss each dialog capture that dialog's reference.
 */
package com.selnorio.peiqiandroid.module.train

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
import org.jetbrains.anko.dip
import org.jetbrains.anko.sdk25.coroutines.onClick

internal fun BreakthroughActivity.showFeedbackDialog() {
    val feedbackView = inflate(BreakthroughActivityInitOnClick41)
    val feedbackDialog = showDialog(
        feedbackView,
        feedbackView.dip(688),
        feedbackView.dip(800),
        NoOpViewLambda
    )
    val ivClose = feedbackView.findViewById<ImageView>(R.id.iv_dialog_feedback_close)
    ivClose.onClick { feedbackDialog.dismiss() }
    val ivOk = feedbackView.findViewById<Button>(R.id.iv_dialog_feedback_ok)
    ivOk.onClick {
        val etContent = feedbackView.findViewById<EditText>(R.id.et_feedback_detail)
        // Only an empty string is rejected, so text made only of whitespace is still sent. On
        // rejection a toast is shown and no request is made.
        if (etContent.text.toString().isEmpty()) {
            toast("反馈内容不能为空")
            return@onClick
        }
        // If userInfo or problemData is null, the matching arguments become null and the request
        // still goes out; 5 is sent unchanged every time.
        load(ConnectApi::class.java).problemfeedback(
            userInfo?.userId,
            problemData?.problemId?.toLong(),
            5,
            feedbackView.findViewById<EditText>(R.id.et_feedback_detail).text.toString(),
            userInfo?.token
        ).call {
            feedbackDialog.dismiss()
            val successView = inflate(BreakthroughActivityInitOnClick42211)
            val successDialog = showDialog(
                successView,
                successView.dip(600),
                successView.dip(460),
                NoOpViewLambda
            )
            // Cancel is hidden, which leaves the sure button, and that button only dismisses this
            // dialog.
            successView.findViewById<Button>(R.id.btn_dialog_cancel).setShow(false)
            successView.findViewById<TextView>(R.id.tv_dialog_content).text = "反馈成功，谢谢您的建议。"
            successView.findViewById<Button>(R.id.btn_dialog_sure).onClick {
                successDialog.dismiss()
            }
        }
    }
}
