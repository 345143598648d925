/*
 * Click handler for Anko's coroutine onClick: calls SoundPlayUtils.play(4), then inflates
 * dialog_top_bar_1 as a no-cancel dialog showing the user's current level, closed by its OK
 * button.
 */
package com.selnorio.peiqiandroid.module.fight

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
import kotlinx.coroutines.experimental.CoroutineScope
import org.jetbrains.anko.dip
import org.jetbrains.anko.sdk25.coroutines.onClick

private class FightViewTopDanMessageAction(private val rootView: View?) {
    suspend operator fun CoroutineScope.invoke(view: View?) {
        SoundPlayUtils.play(4)
        // Inside run, this is the inflated view, so context and findViewById refer to it.
        rootView?.context.inflate { R.layout.dialog_top_bar_1 }.run {
            // A missing userDanMessage makes the level text read null, since toString() is called
            // on the nullable result.
            val barDialog1:AppCompatDialog? = showNoCancelDialog(context.dip(688), context.dip(800)) {

            }
            (findViewById<TextView>(R.id.tv_bar_dialog_1)).setTextCoustomStyle1("当前等级：" + BApplication.userDanMessage?.level.toString()){

            }
            findViewById<Button>(R.id.iv_bar_dialog_ok_1).onClick{
                SoundPlayUtils.play(4)
                barDialog1?.dismiss()
            }
        }
    }
}
