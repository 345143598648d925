/*
 * Plays a sound, then shows the honor layout as a non-cancellable dialog that displays the user's
 * honor points and closes from its OK button.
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

// The dialog is inflated from the context of the owner view, not of the clicked view.
suspend fun CoroutineScope.showHonorDialog(it: View?, owner: View?) {
    SoundPlayUtils.play(4)
    // Owner must be non-null, or this throws a NullPointerException.
    owner?.context!!.inflate { R.layout.dialog_honor }.run {
        // Width and height of 688 and 800 dip become pixels for the screen density.
        var barDialog3 = this.showNoCancelDialog(this.context.dip(688), this.context.dip(800)) { }
        // If userDanMessage is null, the template shows the text "null".
        this.findViewById<TextView>(R.id.tv_bar_dialog_3).setTextCoustomStyle1("荣誉值：${BApplication.userDanMessage?.honorPoint}") { }
        // With cancelling disabled, this button is the only way to close the dialog.
        findViewById<Button>(R.id.iv_bar_dialog_ok_3).onClick { barDialog3?.dismiss() }
    }
}
