/*
 * Shows a non-cancelable dialog inflated from dialog_top_bar_3 with the user's honor points,
 * playing sound 4 on opening and again when its OK button dismisses it.
 */
package com.selnorio.peiqiandroid.module.fight

import android.view.View
import android.widget.Button
import android.widget.TextView
import android.support.v7.app.AppCompatDialog
import com.renlalix.base_lib.view.showNoCancelDialog
import com.selnorio.peiqiandroid.R
import com.selnorio.peiqiandroid.base.BApplication
import com.selnorio.peiqiandroid.util.SoundPlayUtils
import com.selnorio.peiqiandroid.util.setTextCoustomStyle1
import com.ppx.kotlin.utils.inject.inflate
import org.jetbrains.anko.dip
import org.jetbrains.anko.sdk25.coroutines.onClick

fun WatchListActivity.applyTopDanDialog(receiverView: View?) {
    SoundPlayUtils.play(4)
    // Declared before assignment so the OK click handler can dismiss the dialog that
    // showNoCancelDialog returns.
    var barDialog: AppCompatDialog? = null
    // The !! throws a NullPointerException when receiverView is null.
    val view2 = receiverView!!.context.inflate { R.layout.dialog_top_bar_3 }
    barDialog = view2.showNoCancelDialog(view2.context.dip(688), view2.context.dip(800)) {
    }
    // When userDanMessage is null, the string template renders the text null after the label.
    view2.findViewById<TextView>(R.id.tv_bar_dialog_3).setTextCoustomStyle1("荣誉值：${BApplication.userDanMessage?.honorPoint}") {}
    view2.findViewById<Button>(R.id.iv_bar_dialog_ok_3).onClick {
        SoundPlayUtils.play(4)
        barDialog?.dismiss()
    }

}
