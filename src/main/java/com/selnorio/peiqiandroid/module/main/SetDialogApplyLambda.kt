/*
 * Builds an account-cancellation confirmation dialog: it inflates the two-button layout, shows it
 * as a dialog, fills in the warning text and wires the confirm and cancel buttons. Both button
 * handlers get the same Ref holding the dialog, so each can reach the dialog that was shown.
 */
package com.selnorio.peiqiandroid.module.main

import android.content.Context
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
import org.jetbrains.anko.sdk25.coroutines.onClick

class SetDialogApplyLambda(private val context:Context,private val userInfo:UserBaseModel){

    operator fun invoke(scope: CoroutineScope,view:View?){
        val dialogView=context.inflate(TwoSureLayout)
                .apply {
                    // held in a Ref so both button handlers share the same dialog
                    val dialog=Ref.ObjectRef<Any?>()
                    // The Ref is filled here, before the buttons are wired, so by the time any
                    // click handler runs it already holds the dialog.
                    dialog.element=showDialog(dip(600),dip(520),TwoSureCallback)
                    val content=findViewById<TextView>(R.id.tv_dialog_content)
                    // Warns that cancelling the account deletes all of its information and cannot
                    // be undone.
                    content.text=("危险操作提示!\n\n账号一旦注销，就无法继续使用，而且会删除所有" +
                            "信息，无法恢复！\n确定要注销吗？")
                    findViewById<Button>(R.id.btn_dialog_sure)
                            .onClick { SetDialogSureListener(dialog,userInfo)(this, it) }
                    findViewById<Button>(R.id.btn_dialog_cancel).onClick { SetDialogCancelListener(dialog)(this, it) }
                }
    }
}
