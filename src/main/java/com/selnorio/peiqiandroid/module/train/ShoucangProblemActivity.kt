package com.selnorio.peiqiandroid.module.train

import android.support.v7.app.AppCompatActivity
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
import com.selnorio.peiqiandroid.model.Problem
import com.selnorio.peiqiandroid.model.UserBaseModel
import com.selnorio.peiqiandroid.service.ConnectApi
import com.ppx.kotlin.utils.inject.inflate

import org.jetbrains.anko.dip
import org.jetbrains.anko.sdk25.coroutines.onClick

class ShoucangProblemActivity : AppCompatActivity() {
    var userInfo: UserBaseModel? = null
    var problemData: Problem? = null

    private fun showFeedbackDialog(view: View) {
        //拿到布局实例，通过实例拿到context等信息
        val feedbackView = inflate { R.layout.dialog_view_feedback }
        // Width and height are given in dp and converted to pixels for this device.
        var dialog = feedbackView.showDialog(feedbackView.context.dip(688), feedbackView.context.dip(800)) {
        }
        val closeIcon = feedbackView.findViewById<ImageView>(R.id.iv_dialog_feedback_close)
        closeIcon.onClick {
            dialog.dismiss()
        }
        val okButton = feedbackView.findViewById<Button>(R.id.iv_dialog_feedback_ok)
        okButton.onClick {
            //先进行空判断，如果为空，给提示，如果不为空,调接口
            val content = feedbackView.findViewById<EditText>(R.id.et_feedback_detail).text.toString()
            // Only an empty string is rejected, so whitespace-only text is still submitted.
            if (content.isEmpty()) {
                toast("反馈内容不能为空")
                return@onClick
            }

            // When userInfo or problemData is null, the user id, problem id and token are sent as
            // null.
            load(ConnectApi::class.java)
                    .problemfeedback(userInfo?.userId, problemData?.problemId,
                            5, feedbackView.findViewById<EditText>(R.id.et_feedback_detail).text.toString(),
                            userInfo?.token)
                    .call {
                        // This still refers to the feedback dialog, because the confirmation
                        // dialog's local is declared after this line, so the feedback dialog
                        // closes before the confirmation appears.
                        dialog.dismiss()
                        val dialogSureView = inflate { R.layout.dialog_two_sure_view }

                        var dialog = dialogSureView.showDialog(dialogSureView.context.dip(600), dialogSureView.context.dip(460)) {
                        }

                        val cancelButton = dialogSureView.findViewById(R.id.btn_dialog_cancel) as Button
                        // The cancel button is hidden, so the confirm button is the only way to
                        // close.
                        cancelButton.setShow(false)
                        val contentView = dialogSureView.findViewById(R.id.tv_dialog_content) as TextView
                        contentView.text = "反馈成功，谢谢您的建议。"

                        val sureButton = dialogSureView.findViewById<Button>(R.id.btn_dialog_sure)
                        sureButton.onClick {
                            // Here `dialog` is the confirmation dialog declared above, which
                            // shadows the feedback dialog.
                            dialog.dismiss()
                        }
                    }
        }
    }

}
