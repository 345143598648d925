/*
 * Returns a click handler that plays sound 4, inflates the level dialog layout, shows it as a
 * no-cancel dialog sized by dip(688) and dip(800), and writes the user's current level into its
 * text view. The level is read with a safe call, so a missing user record gives the text "null"
 * instead of throwing. The OK button is the close path wired here.
 */
package com.selnorio.peiqiandroid.module.fight

import android.graphics.Color
import android.support.v7.app.AppCompatDialog
import android.text.Layout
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

// Click handler that shows the level dialog.
fun View?.showBarDialog1(activity: WatchListActivity): suspend CoroutineScope.(View?) -> Unit = {
    SoundPlayUtils.play(4)
    val view = this@showBarDialog1?.context!!.inflate { R.layout.dialog_watch_list_bar_1 }
    var barDialog1: AppCompatDialog? = view.showNoCancelDialog(view.context.dip(688), view.context.dip(800)) {
    }
    view.findViewById<TextView>(R.id.tv_bar_dialog_1).setTextCoustomStyle1("当前等级：${BApplication.userDanMessage?.level.toString()}") {
        // Only the segment keyed by a single space gets the size-25 black bold style; which
        // characters that key picks out depends on setTextCoustomStyle1.
        this[" "].run {
            size = 25
            color = Color.BLACK
            isBold = true
            alignment = Layout.Alignment.ALIGN_NORMAL
        }
    }
    view.findViewById<Button>(R.id.iv_bar_dialog_ok_1).onClick{
        // The button click replays the same sound 4 as opening, then dismisses the dialog captured
        // above, skipping dismiss if showNoCancelDialog returned null.
        SoundPlayUtils.play(4)
        barDialog1?.dismiss()
    }
}
