/*
 * Inflates a dialog layout from the anchor view's context, shows it at a fixed size, writes the
 * honor value into its text view and makes its OK button dismiss it.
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

class HonorDialogOnClick(private val anchorView: View) {

    // Plays the click sound and shows a non-cancelable dialog with the user's honor points.
    operator suspend fun CoroutineScope.invoke(view: View?) {

        SoundPlayUtils.play(4)

        val dialogView = anchorView.context.inflate {
            R.layout.dialog_bar_3
        }

        // 688 by 800 dp are turned into pixels for the screen density.
        val dialog = dialogView.showNoCancelDialog(dialogView.context.dip(688), dialogView.context.dip(800)) {
        }

        // If userDanMessage is null, the template prints the text "null" after the label.
        dialogView.findViewById<TextView>(R.id.tv_bar_dialog_3).setTextCoustomStyle1("荣誉值：${BApplication.userDanMessage?.honorPoint}") {
        }

        // The button closes the same dialog shown above.
        dialogView.findViewById<Button>(R.id.iv_bar_dialog_ok_3).onClick {
            dialog.dismiss()
        }

    }
}
