/*
 * Plays sound 4, then shows a dialog that cannot be cancelled and gives the user's current level.
 * Its OK button plays the same sound again and closes the dialog.
 */
package com.selnorio.peiqiandroid.module.fight

import android.support.v7.app.AppCompatDialog
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.renlalix.base_lib.view.showNoCancelDialog
import com.selnorio.peiqiandroid.R
import com.selnorio.peiqiandroid.base.BApplication
import com.selnorio.peiqiandroid.util.SoundPlayUtils
import com.selnorio.peiqiandroid.util.setTextCoustomStyle1
import com.ppx.kotlin.utils.inject.inflate
import org.jetbrains.anko.dip
import org.jetbrains.anko.sdk25.coroutines.onClick

internal class UserTopDanMessageAction(private val anchorView: View?) {
    fun invoke() {
        SoundPlayUtils.play(4)
        val barDialogView = anchorView?.context.inflate {
            R.layout.dialog_top_bar_1
        }
        // Declared before the dialog is shown so that the OK click handler can later close it.
        var barDialog: AppCompatDialog? = null
        // Width and height are given in dip and become pixels for the screen's density.
        barDialog = barDialogView.showNoCancelDialog(barDialogView.context.dip(688), barDialogView.context.dip(800)) {}
        barDialogView.findViewById<TextView>(R.id.tv_bar_dialog_1).setTextCoustomStyle1("当前等级：${BApplication.userDanMessage?.level}") {}
        barDialogView.findViewById<Button>(R.id.iv_bar_dialog_ok_1).onClick {
            SoundPlayUtils.play(4)
            barDialog?.dismiss()
        }
    }
}
