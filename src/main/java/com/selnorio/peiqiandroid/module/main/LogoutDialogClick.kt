/*
 * Builds and shows the account-cancellation confirmation dialog when clicked. It then wires the
 * dialog's two buttons to their own handlers. The dialog goes into a Ref holder so that the button
 * handlers, which are created right after it, all refer to the same instance. The confirm handler
 * gets this object, so it can reach context and userInfo.
 */
package com.selnorio.peiqiandroid.module.main

import android.content.Context
import android.support.v7.app.AppCompatDialog
import android.view.View
import android.widget.Button
import android.widget.TextView

import com.renlalix.base_lib.view.showDialog
import com.selnorio.peiqiandroid.R
import com.selnorio.peiqiandroid.model.UserBaseModel
import com.ppx.kotlin.utils.inject.inflate

import kotlin.jvm.internal.Ref

import kotlinx.coroutines.experimental.CoroutineScope

import org.jetbrains.anko.dip
import org.jetbrains.anko.find
import org.jetbrains.anko.sdk25.coroutines.onClick

internal class LogoutDialogClick(val context: Context, val userInfo: UserBaseModel) : suspend CoroutineScope.(View?) -> Unit {
    override suspend fun invoke(p1: CoroutineScope, p2: View?) {
        val dialogView = context.inflate { R.layout.layout_defalut_cancel_dialog }
        // Shared with the button handlers so either one can dismiss the dialog
        val dialog = Ref.ObjectRef<AppCompatDialog>()
        // The holder must be filled before the buttons are wired; otherwise their handlers would
        // read an empty element when clicked.
        dialog.element = dialogView.showDialog(dialogView.dip(600), dialogView.dip(520)) { }
        // Warns that a cancelled account can no longer be used and that all its data is deleted
        // for good.
        dialogView.find<TextView>(R.id.tv_dialog_content).text = "危险操作提示!\n\n账号一旦注销，就无法继续使用，而且会删除所有信息，无法恢复！\n确定要注销吗？"
        // Passing this handler lets the confirm path reuse its context and userInfo without
        // copying them.
        dialogView.find<Button>(R.id.btn_dialog_sure).onClick(handler = LogoffConfirmClick(dialog, this@LogoutDialogClick))
        dialogView.find<Button>(R.id.btn_dialog_cancel).onClick(handler = LogoffDismissClick(dialog))
    }
}
