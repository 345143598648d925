/*
 * Plays sound 4, inflates dialog_top_bar_1 and shows it through showNoCancelDialog, writes the
 * user's current level into its text view, and makes the OK button close the dialog through
 * dismissBarDialog.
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
import kotlin.jvm.internal.Ref

internal fun showBarDialog1(view: View?) {
    SoundPlayUtils.play(4)

    // A null view throws here because of !!.
    val view2 = inflate(view!!.context, { R.layout.dialog_top_bar_1 })

    // The reference box lets the click handler below reach the dialog created here.
    val barDialog1 = Ref.ObjectRef<Any?>().apply {
        this.element = view2.showNoCancelDialog(view2.dip(688), view2.dip(800), BarDialog1Lambda)
    }

    // If userDanMessage is null, toString() on the null level makes the text read "当前等级：null".
    view2.findViewById<TextView>(R.id.tv_bar_dialog_1).setTextCoustomStyle1("当前等级：${BApplication.userDanMessage?.level.toString()}", TextStyleCallback)

    view2.findViewById<Button>(R.id.iv_bar_dialog_ok_1).onClick {
        dismissBarDialog(barDialog1)
    }
}
