/*
 * Plays sound 4, then shows a 688 by 800 dip dialog with the user's honor points, which its OK
 * button closes.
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
import kotlinx.coroutines.experimental.CoroutineScope
import org.jetbrains.anko.dip
import org.jetbrains.anko.sdk25.coroutines.onClick

private suspend fun CoroutineScope.showHonorDialog(parent: View?, view: View) {
    SoundPlayUtils.play(4)
    // The parent must be non-null, or the !! throws a NullPointerException.
    val honorView = parent?.context!!.inflate { R.layout.dialog_honor_layout }

    val dialog = honorView.showNoCancelDialog(
            honorView.context.dip(688),
            honorView.context.dip(800),
            {}
    )
    val tvBarDialog3: TextView = honorView.findViewById(R.id.tv_bar_dialog_3)
    // When userDanMessage or honorPoint is null, toString on the null value makes the text read
    // "荣誉值：null".
    tvBarDialog3.setTextCoustomStyle1("荣誉值：${BApplication.userDanMessage?.honorPoint.toString()}") {}
    val btnOk: Button = honorView.findViewById(R.id.iv_bar_dialog_ok_3)
    // Dismisses the dialog created above.
    btnOk.onClick {
        dialog.dismiss()
    }
}
