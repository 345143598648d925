/*
 * Button callback for the back-press dialog: it closes the dialog held in the shared reference,
 * then finishes the breakthrough activity.
 */
package com.selnorio.peiqiandroid.module.train

import android.support.v7.app.AppCompatDialog
import android.view.View

import kotlin.coroutines.experimental.Continuation
import kotlin.jvm.internal.Ref

import kotlinx.coroutines.experimental.CoroutineScope

/**点击回退按钮对话框中的按钮回调：关闭对话框并退出界面*/
internal class OnBackPressedDismissFinish(private val dialog: Ref.ObjectRef<*>, private val activity: BreakthroughActivity) : (CoroutineScope, View?, Continuation<Unit>) -> Any? {

    override fun invoke(scope: CoroutineScope, view: View?, continuation: Continuation<Unit>): Any? {
        (dialog.element as AppCompatDialog).dismiss()
        // The dialog is dismissed first so that it is closed before the activity finishes.
        activity.finish()
        return Unit
    }
}
