/*
 * Handles the exit button. While isBreakThroughValid is true, it shows a confirmation dialog.
 * Cancel only closes the dialog, and confirm closes it and finishes the activity. When no run is
 * in progress, the activity finishes at once.
 */
package com.selnorio.peiqiandroid.module.train

import android.view.View
import android.widget.Button
import android.widget.TextView
import com.renlalix.base_lib.view.showDialog
import com.selnorio.peiqiandroid.R
import com.ppx.kotlin.utils.inject.inflate
import kotlinx.coroutines.experimental.CoroutineScope
import org.jetbrains.anko.dip
import org.jetbrains.anko.sdk25.coroutines.onClick

/**
 * 退出的点击事件
 */
class BreakthroughActivityInitOnClick3(private val activity: BreakthroughActivity) : suspend CoroutineScope.(View) -> Unit {
    override suspend fun invoke(scope: CoroutineScope, view: View) {
        if (activity.isBreakThroughValid) {
            val viewQuit = activity.inflate { R.layout.dialog_two_sure_view }
            // The sizes are given in dp, 600 by 460, and dip converts them to pixels for the
            // current screen.
            val dialog = viewQuit.showDialog(viewQuit.dip(600), viewQuit.dip(460)) {}
            viewQuit.findViewById<TextView>(R.id.tv_dialog_content).text = "您正在闯关,确定要退出吗?"
            viewQuit.findViewById<Button>(R.id.btn_dialog_cancel).onClick {
                dialog.dismiss()
            }
            viewQuit.findViewById<Button>(R.id.btn_dialog_sure).onClick {
                // The dialog is dismissed before the activity finishes, so it is not left on the
                // closing screen.
                dialog.dismiss()
                activity.finish()
            }
            // Touching outside or pressing back cannot close the dialog, so the user must pick one
            // of the two buttons.
            dialog.setCanceledOnTouchOutside(false)
            dialog.setCancelable(false)
        } else
            activity.finish()

    }
}
