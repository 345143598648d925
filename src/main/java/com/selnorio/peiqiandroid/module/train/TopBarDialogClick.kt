/*
 * Click handler that plays a sound, inflates the top-bar dialog layout, shows it, and fills in the
 * user's current level. The shown dialog is stored in a Ref that TopBarOkClick reads, so the OK
 * button can close that same dialog later.
 */
package com.selnorio.peiqiandroid.module.train

import android.content.Context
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
import kotlin.jvm.internal.Ref
import org.jetbrains.anko.dip
import org.jetbrains.anko.sdk25.coroutines.onClick

class TopBarDialogClick(private val hostView: View?) : suspend CoroutineScope.(View?) -> Unit {
    override suspend fun invoke(p1: CoroutineScope, p2: View?) {
        SoundPlayUtils.play(4)
        val context: Context? = hostView?.context
        val content = context.inflate(TopBarLayoutId)
        // Shared holder so the OK handler can dismiss the dialog
        val barDialog = Ref.ObjectRef<AppCompatDialog?>()
        // The Ref is filled only after showNoCancelDialog returns, and TopBarOkClick reads element
        // only when clicked, so it sees this value.
        barDialog.element = content.showNoCancelDialog(content.context.dip(688), content.context.dip(800), TopBarDialogInit)

        val tv_bar_dialog_1 = content.findViewById<TextView>(R.id.tv_bar_dialog_1)
        // If userDanMessage is null, the nullable toString yields the text "null" after the label.
        tv_bar_dialog_1.setTextCoustomStyle1("当前等级："+(BApplication.userDanMessage?.level).toString(), TopBarTextStyle)

        val iv_bar_dialog_ok_1 = content.findViewById<Button>(R.id.iv_bar_dialog_ok_1)
        iv_bar_dialog_ok_1.onClick(handler = TopBarOkClick(barDialog))
    }
}
