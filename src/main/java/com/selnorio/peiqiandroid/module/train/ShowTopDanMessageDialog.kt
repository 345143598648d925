/*
 * Opens a dialog showing the user's current level from BApplication.userDanMessage. It plays sound
 * 4, inflates the view, shows it, then fills in the level text and wires an OK button that replays
 * the sound and dismisses the dialog.
 */
package com.selnorio.peiqiandroid.module.train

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

/**
 * 显示当前等级弹窗
 */
fun showTopDanMessageDialog(anchor: View?) {
    SoundPlayUtils.play(4)
    // A null anchor throws here, because its context is forced non-null.
    val view = anchor?.context!!.inflate(TopBarLayout1)
    var barDialog1: AppCompatDialog? = null
    // The sizes are in dp, converted to pixels by Anko's dip.
    barDialog1 = view.showNoCancelDialog(view.dip(688), view.dip(800), {})
    view.findViewById<TextView>(R.id.tv_bar_dialog_1).setTextCoustomStyle1("当前等级：${BApplication.userDanMessage?.level}", LevelTextStyle)
    view.findViewById<Button>(R.id.iv_bar_dialog_ok_1).onClick {
        SoundPlayUtils.play(4)
        barDialog1?.dismiss()
    }
}
