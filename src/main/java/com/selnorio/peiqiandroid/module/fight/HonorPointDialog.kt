/*
 * Shows a non-cancellable honor point dialog sized 688 by 800 dp, in two variants that both play
 * sound 4 first. The plain function inflates a layout resource and dismisses the dialog itself
 * from the OK button click. The suspending CoroutineScope extension builds the view from layout
 * and style objects and passes the dialog, wrapped in a reference, to a separate click handler.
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
import kotlinx.coroutines.experimental.CoroutineScope
import android.support.v7.app.AppCompatDialog
import kotlin.jvm.internal.Ref

/**
 * 荣誉值弹窗
 */
fun showHonorPointDialog(anchor: View) {
    SoundPlayUtils.play(4)
    val view = anchor.context.inflate { R.layout.bar_dialog_3 }
    val window = view.showNoCancelDialog(view.context.dip(688), view.context.dip(800)) { }
    // If userDanMessage is null, concatenation shows "荣誉值：null".
    view.findViewById<TextView>(R.id.tv_bar_dialog_3)
            .setTextCoustomStyle1("荣誉值：" + BApplication.userDanMessage?.honorPoint) { }

    view.findViewById<Button>(R.id.iv_bar_dialog_ok_3).onClick {
        SoundPlayUtils.play(4)
        // The safe call skips dismissing when showNoCancelDialog returned null.
        window?.dismiss()
    }

}

suspend fun CoroutineScope.showHonorPointDialog(view:View?){
    SoundPlayUtils.play(4)
    // A null view throws NullPointerException here, before anything is shown.
    val innerView = inflate(view!!.context,DialogTopBar3Layout)
    val dialog = innerView.showNoCancelDialog(innerView.context.dip(688), innerView.context.dip(800),BarDialog3Config)
    val paramTv = innerView.findViewById<TextView>(R.id.tv_bar_dialog_3)
    paramTv.setTextCoustomStyle1("荣誉值：${(BApplication.userDanMessage?.honorPoint)}",BarDialog3TextStyle)
    innerView.findViewById<Button>(R.id.iv_bar_dialog_ok_3).onClick(handler=DismissDanDialogAction(Ref.ObjectRef<AppCompatDialog>().apply { element = dialog }))
}
