/*
 * Builds a fixed-size popup from a layout, fills its text with the level stored on the application
 * object, and wires its button. The dialog reference is kept in a local value so the button
 * handler can close that same dialog later.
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

// Shows the current dan level in a non-cancelable dialog; the OK button closes it.
private fun userTopDanMessageClick(captured: View?) {
    SoundPlayUtils.play(4)
    val view2 = captured?.context.inflate { R.layout.dialog_top_bar_2 }
    val barDialog1 = view2.showNoCancelDialog(width = view2.dip(688), height = view2.dip(800)) {
    }
    // If userDanMessage is null, Kotlin's string template puts the text null after the label
    // instead of throwing.
    view2.findViewById<TextView>(R.id.tv_bar_dialog_1).setTextCoustomStyle1("当前等级：${BApplication.userDanMessage?.level}") {
    }
    view2.findViewById<Button>(R.id.iv_bar_dialog_ok_1).onClick {
        SoundPlayUtils.play(4)
        // The safe call is needed because barDialog1 is nullable. The same sound, id 4, plays both
        // when the dialog opens and when it closes.
        barDialog1?.dismiss()
    }
}
