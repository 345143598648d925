/*
 * Opens the first bar dialog, which shows the user's current level. It plays sound 4, inflates
 * UserTopDanMessageLayout1 with the target view's context, and shows the result through
 * showNoCancelDialog at 688 by 800 dip. It then sets the level label and wires the OK button.
 */
package com.selnorio.peiqiandroid.module.train

import android.support.v7.app.AppCompatDialog
import android.view.View
import android.widget.Button
import com.renlalix.base_lib.view.showNoCancelDialog
import com.selnorio.peiqiandroid.R
import com.selnorio.peiqiandroid.base.BApplication
import com.selnorio.peiqiandroid.util.SoundPlayUtils
import com.selnorio.peiqiandroid.util.setTextCoustomStyle1
import com.ppx.kotlin.utils.inject.inflate
import kotlinx.coroutines.experimental.CoroutineScope
import org.jetbrains.anko.dip
import org.jetbrains.anko.sdk25.coroutines.onClick

internal suspend inline fun CoroutineScope.userTopDanMessageInflate(applyTarget: View?) {

    SoundPlayUtils.play(4)

    // The variable is declared before the dialog is shown, so the OK click listener can capture it
    // and read the value at click time.
    var barDialog1:AppCompatDialog? = null

    val view1 = inflate(applyTarget?.context,UserTopDanMessageLayout1)

    barDialog1 = showNoCancelDialog(view1,view1.context.dip(688),view1.context.dip(800),UserTopDanMessageBarDialog1Setup)

    // If userDanMessage is null, the safe call gives null and toString() returns "null", so the
    // label reads 当前等级：null.
    setTextCoustomStyle1(view1.findViewById(R.id.tv_bar_dialog_1),"当前等级："+ BApplication.userDanMessage?.level.toString(),UserTopDanMessageTextStyle1)

    view1.findViewById<Button>(R.id.iv_bar_dialog_ok_1).onClick {
        SoundPlayUtils.play(4)
        barDialog1?.dismiss()

    }


}
