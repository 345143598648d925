/*
 * Shows a static dialog with no network call. The button and the close image have identical
 * handlers, so either one only dismisses the dialog.
 */
package com.selnorio.peiqiandroid.module.main

import android.widget.Button
import android.widget.ImageView
import com.renlalix.base_lib.view.showDialog
import com.selnorio.peiqiandroid.R
import com.selnorio.peiqiandroid.util.SoundPlayUtils
import com.ppx.kotlin.utils.inject.inflate
import org.jetbrains.anko.dip
import org.jetbrains.anko.sdk25.coroutines.onClick

/**
 * 播放点击音效并显示 PC 弹窗
 */
internal suspend fun showPcDialog(mianView: MianView) {
    SoundPlayUtils.play(4)

    val pcDialogView = mianView.context.inflate { R.layout.dialog_company_pc }
    val pcDialog = pcDialogView.showDialog(pcDialogView.dip(688), pcDialogView.dip(800)) { }
    // The confirm control is a Button rather than an ImageView, unlike in the other dialogs.
    pcDialogView.findViewById<Button>(R.id.iv_dialog_pc_ok).onClick {
        pcDialog.dismiss()
    }
    pcDialogView.findViewById<ImageView>(R.id.iv_dialog_pc_close).onClick {
        pcDialog.dismiss()
    }
}
