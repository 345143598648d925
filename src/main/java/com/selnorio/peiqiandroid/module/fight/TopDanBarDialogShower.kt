/*
 * Plays sound 4 and inflates dialog_top_bar_1 from the anchor's context. It then shows that view
 * through showNoCancelDialog at 688 by 800 dp and fills its text with the user's current level.
 * Finally it wires the OK button to replay the sound and dismiss the dialog.
 */
package com.selnorio.peiqiandroid.module.fight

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

class TopDanBarDialogShower constructor(val anchor: View) {

    operator fun invoke() {
        SoundPlayUtils.play(4)

        val topDanDialog = anchor.context.inflate { R.layout.dialog_top_bar_1 }
        var barDialog1 = topDanDialog.showNoCancelDialog(
            topDanDialog.context.dip(688),
            topDanDialog.context.dip(800),
            { }
        )
        // When userDanMessage is null, the template inserts the text "null" as the level.
        topDanDialog.findViewById<TextView>(R.id.tv_bar_dialog_1)
            .setTextCoustomStyle1(
                "当前等级：${BApplication.userDanMessage?.level}"
            ) { }
        topDanDialog.findViewById<Button>(R.id.iv_bar_dialog_ok_1).onClick {
            SoundPlayUtils.play(4)

            // The safe call leaves the dialog open if showNoCancelDialog returned null.
            barDialog1?.dismiss()
        }
    }
}
