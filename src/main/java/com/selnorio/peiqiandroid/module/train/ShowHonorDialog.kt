/*
 * Plays sound 4, then inflates dialog_bar_ok_3 and shows it through showNoCancelDialog at 688 by
 * 800 dip. It writes the user's honor points into the dialog's text view, and the OK button
 * dismisses the dialog.
 */
package com.selnorio.peiqiandroid.module.train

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

/**
 * Plays a sound and shows a dialog with the user's honor points.
 */
fun View?.showHonorDialog() {
    SoundPlayUtils.play(4)
    // The !! means a null receiver throws here, before any dialog is built.
    val context = this?.context!!
    val view = context.inflate { R.layout.dialog_bar_ok_3 }
    var barDialog3 = view.showNoCancelDialog(view.context.dip(688), view.context.dip(800)) {}
    // When userDanMessage is null, toString on the null honorPoint puts the text null after the
    // label.
    view.findViewById<TextView>(R.id.tv_bar_dialog_3).setTextCoustomStyle1("荣誉值：${BApplication.userDanMessage?.honorPoint.toString()}") {}
    view.findViewById<Button>(R.id.iv_bar_dialog_ok_3).onClick {
        barDialog3?.dismiss()
    }
}
