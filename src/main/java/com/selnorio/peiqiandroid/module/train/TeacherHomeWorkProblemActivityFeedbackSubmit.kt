/*
 * Sends the typed feedback for the current problem. Once the call block runs, it replaces the
 * feedback dialog with a confirmation dialog. Empty text stops early with a toast. Otherwise the
 * request carries the user id and token, the current problem's id and the text. The feedback
 * dialog is dismissed through the shared holder, and the confirmation dialog gets its own holder
 * so its sure button can close it.
 */
package com.selnorio.peiqiandroid.module.train

import android.support.v7.app.AppCompatDialog
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.renlalix.base_lib.net.call
import com.renlalix.base_lib.net.load
import com.renlalix.base_lib.show.toast.toast
import com.renlalix.base_lib.view.setShow
import com.renlalix.base_lib.view.showDialog
import com.selnorio.peiqiandroid.R
import com.selnorio.peiqiandroid.service.ConnectApi
import com.ppx.kotlin.utils.inject.inflate
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.experimental.CoroutineScope
import org.jetbrains.anko.dip
import org.jetbrains.anko.sdk25.coroutines.onClick

class TeacherHomeWorkProblemActivityFeedbackSubmit(val dialogView: View, val dialog: Ref.ObjectRef<Any?>, val parent: TeacherHomeWorkProblemActivityFeedbackClick): suspend (CoroutineScope, View?) -> Unit {
    override suspend fun invoke(p1: CoroutineScope, p2: View?) {
        val feedbackContent = dialogView.findViewById<EditText>(R.id.et_feedback_detail).text.toString()
        // Only an empty string is rejected, so whitespace-only text still passes. The toast is
        // shown and the method returns without sending anything.
        if (feedbackContent.isEmpty()){
            parent.activity.toast("反馈内容不能为空")
            return
        }

        // 发送反馈
        val api = p1.load(ConnectApi::class.java)
        // The problem id comes from homeworkData at currentProblemIndex. A null entry or null id
        // throws at the !! before the request is built.
        api.problemfeedback(parent.activity.userInfo?.userId
                ,parent.activity.homeworkData[parent.activity.currentProblemIndex]?.problemId!!.toLong()
                , 5
                , dialogView.findViewById<EditText>(R.id.et_feedback_detail).text.toString()
                , parent.activity.userInfo?.token).call {
            (dialog.element as AppCompatDialog).dismiss()

            val twoSureView = parent.activity.inflate<View>(TeacherHomeWorkProblemActivityTwoSureLayout)
            val resultDialog = Ref.ObjectRef<Any?>()
            resultDialog.element = twoSureView.showDialog(
                    twoSureView.context.dip(600),
                    twoSureView.context.dip(460),
                    TeacherHomeWorkProblemActivityResultDialogNoOp)

            // Hides the cancel button so the dialog offers only the sure button, which closes it
            // through resultDialog.
            twoSureView.findViewById<Button>(R.id.btn_dialog_cancel).setShow(false)
            twoSureView.findViewById<TextView>(R.id.tv_dialog_content).text = "反馈成功，谢谢您的建议。"
            twoSureView.findViewById<Button>(R.id.btn_dialog_sure).onClick(handler = TeacherHomeWorkProblemActivityResultSureClick(resultDialog))
        }
    }

}
