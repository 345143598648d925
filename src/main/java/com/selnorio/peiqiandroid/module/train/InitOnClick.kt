/*
 * Shows a feedback dialog for the current problem of a WrongProblemActivity and sends the typed
 * text through ConnectApi's problemfeedback request. invoke inflates the dialog and wires its
 * close and confirm buttons. The confirm handler checks the text, sends the request, and in the
 * call callback closes the feedback dialog and opens a success dialog with one button.
 */
package com.selnorio.peiqiandroid.module.train

import android.support.v7.app.AppCompatDialog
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

class InitOnClick(private val activity: WrongProblemActivity) {
    operator fun invoke(scope: CoroutineScope) {
        //显示反馈弹窗
        val dialogView = inflate(activity, FeedbackDialogLayout)
        // Sizes are given in dp and converted to pixels with dip, here 688 by 800.
        val feedbackDialog: AppCompatDialog? = showDialog(dialogView, dialogView.context.dip(688), dialogView.context.dip(800)){

        }
        //关闭弹窗
        dialogView.findViewById<ImageView>(R.id.iv_dialog_feedback_close).onClick {
            feedbackDialog?.dismiss()
        }
        //点击确认反馈
        dialogView.findViewById<Button>(R.id.iv_dialog_feedback_ok).onClick {
            // 发送反馈
            val content = dialogView.findViewById<EditText>(R.id.et_feedback_detail).text.toString()
            // Only an empty string is rejected, so text made only of spaces is still sent.
            if (content.isEmpty()) {
                activity.toast("反馈内容不能为空")
                return@onClick
            }
            // User id, problem id and token are read through safe calls, so null activity data is
            // passed on as null.
            load(this, ConnectApi::class.java)
                    .problemfeedback(activity.userInfo?.userId, activity.problemData?.problemId?.toLong(), 5,
                            dialogView.findViewById<EditText>(R.id.et_feedback_detail).text.toString(), activity.userInfo?.token)
                    .call {
                        // Closing the feedback dialog first keeps the success dialog from opening
                        // on top of it.
                        feedbackDialog?.dismiss()
                        //反馈成功
                        val successView = inflate(activity) { R.layout.dialog_two_sure_view }
                        val successDialog: AppCompatDialog? = showDialog(successView, width =  successView.context.dip(600), height =  successView.context.dip(460)){
                        }
                        // The two-button layout is reused, and hiding cancel leaves only the
                        // confirm button.
                        successView.findViewById<Button>(R.id.btn_dialog_cancel).setShow(false)
                        successView.findViewById<TextView>(R.id.tv_dialog_content).text = "反馈成功，谢谢您的建议。"
                        //确认按钮
                        successView.findViewById<Button>(R.id.btn_dialog_sure).onClick {
                            successDialog?.dismiss()
                        }
                    }

        }
    }
}
