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

/**
 * Requires a non-null view; the !! throws NullPointerException otherwise. The view's context is
 * used both to inflate the layout and to convert the dialog size from dp.
 */
suspend fun CoroutineScope.showHonorPointDialog(view:View?){
    SoundPlayUtils.play(4)
    val innerView = inflate(view!!.context,barDialogLayout)
    val dialog = innerView.showNoCancelDialog(innerView.context.dip(688), innerView.context.dip(800),barDialog3Setup)
    val paramTv = innerView.findViewById<TextView>(R.id.tv_bar_dialog_3)
    paramTv.setTextCoustomStyle1("荣誉值：${(BApplication.userDanMessage?.honorPoint)}",honorTextStyle)
    // The OK handler is built from this dialog instance, so the button can only be wired after the
    // dialog has been created.
    innerView.findViewById<Button>(R.id.iv_bar_dialog_ok_3).onClick(handler=barDialogOkHandler(dialog))
}
