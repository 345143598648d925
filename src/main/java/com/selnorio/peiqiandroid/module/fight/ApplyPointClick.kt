/*
 * Shows a dialog asking the player to confirm resigning, sized 600 by 460 dip and converted to
 * pixels for the current screen. The shown dialog is kept in a shared Ref.ObjectRef so the cancel
 * and confirm handlers can later cast and use that same object.
 */
package com.selnorio.peiqiandroid.module.fight

import android.view.View
import android.widget.Button
import android.widget.TextView
import com.renlalix.base_lib.view.showDialog
import com.selnorio.peiqiandroid.R
import com.ppx.kotlin.utils.inject.inflate
import kotlinx.coroutines.experimental.CoroutineScope
import kotlin.jvm.internal.Ref
import org.jetbrains.anko.dip
import org.jetbrains.anko.sdk25.coroutines.onClick

/**
 * 弹出确认认输对话框
 */
internal class ApplyPointClick(private val activity: FightActivity):(CoroutineScope, View?) -> Unit{
    override fun invoke(scope: CoroutineScope, view: View?) {
        val dialogView = inflate(activity, ApplyPointDialogLayout)
        val dialog = Ref.ObjectRef<Any>()
        // The reference is filled before any handler is attached, so a button click always finds
        // the dialog already set.
        dialog.element = showDialog(dialogView, dialogView.context.dip(600),dialogView.context.dip(460),ApplyPointDialogConfig)
        val title = dialogView.findViewById<TextView>(R.id.tv_dialog_content)
        title.text = "确定认输吗?"
        val btnCancel = dialogView.findViewById<Button>(R.id.btn_dialog_cancel)
        btnCancel.onClick(CancelDialogClick(dialog))

        val btnSure = dialogView.findViewById<Button>(R.id.btn_dialog_sure)
        // The confirm handler receives this click object along with the dialog reference, which
        // gives it a path back to the activity.
        btnSure.onClick(SureDialogClick(dialog,this))
    }

}
