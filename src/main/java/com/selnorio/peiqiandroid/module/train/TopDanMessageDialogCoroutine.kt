/*
 * Returns a suspending click lambda that does nothing until invoked; when run, it inflates
 * barDialogLayout, shows it as a dialog sized 688 by 800 dip with a fade animation, fills the
 * honor line from BApplication.userDanMessage using honorTextStyle, and wires the OK button to
 * dismiss that same dialog.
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

import kotlinx.coroutines.experimental.CoroutineScope

import org.jetbrains.anko.dip
import org.jetbrains.anko.sdk25.coroutines.onClick

// Click handler of the top dan message: plays a sound and shows the honor points dialog
internal fun topDanMessageDialogCoroutine(receiver: View?): suspend CoroutineScope.(View?) -> Unit = {
    SoundPlayUtils.play(4)
    val view = receiver?.context!!.run {
        // The context comes from the view given to topDanMessageDialogCoroutine, not from the view
        // the lambda receives, and a null receiver throws a NullPointerException here.
        inflate(barDialogLayout)
    }
    val dialog = view.showNoCancelDialog(view.dip(688), view.dip(800)) {
        window.setWindowAnimations(R.style.Anim_Fade)
    }

    val dan = view.findViewById<TextView>(R.id.tv_bar_dialog_3)
    dan.setTextCoustomStyle1("荣誉值：" + BApplication.userDanMessage?.honorPoint.toString(), honorTextStyle)
    val ok = view.findViewById<Button>(R.id.iv_bar_dialog_ok_3)
    ok.onClick { dialog.dismiss() }
}
