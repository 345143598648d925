/*
 * Shows a non-cancelable notice with a fixed message and a single confirm button. Pressing that
 * button closes the dialog and posts LoginOut(false), whereas compelNetworkSure posts
 * LoginOut(true).
 */
package com.selnorio.peiqiandroid.base

import android.content.Context
import android.support.v7.app.AppCompatDialog
import android.widget.Button
import android.widget.TextView
import com.renlalix.base_lib.event.sendEvent
import com.renlalix.base_lib.view.setShow
import com.renlalix.base_lib.view.showNoCancelDialog
import com.selnorio.peiqiandroid.R
import com.selnorio.peiqiandroid.model.LoginOut
import com.ppx.kotlin.utils.inject.inflate
import org.jetbrains.anko.dip
import org.jetbrains.anko.sdk25.coroutines.onClick

object InitSocketEvent: (Context) -> Unit{
    override fun invoke(context: Context) {
        // The dialog is shown on the library's current activity, not on the given context
        val currentActivity = com.renlalix.base_lib.base.BApplication.currentActivity!!
        val view = inflate(currentActivity, CompelNetworkLayout)
        // The 600 by 460 dip size is converted to pixels for the screen density, and the empty
        // lambda adds no extra setup.
        val dialog = showNoCancelDialog(view, view.context.dip(600), view.context.dip(460)) {}
        view.findViewById<TextView>(R.id.tv_dialog_content).text = "该账号已在其他设备登录"
        val cancelBtn = view.findViewById<Button>(R.id.btn_dialog_cancel)
        // Hiding cancel leaves the confirm button as the only way to close the dialog.
        cancelBtn.setShow(false)
        val sureBtn = view.findViewById<Button>(R.id.btn_dialog_sure)
        sureBtn.onClick {
            (dialog as AppCompatDialog).dismiss()
            sendEvent(LoginOut(false))
        }
    }
}
