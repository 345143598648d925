/*
 * Button callback for the hint dialog: it dismisses the dialog held in the shared reference, then
 * asks the breakthrough activity to begin hinting.
 */
package com.selnorio.peiqiandroid.module.train

import android.support.v7.app.AppCompatDialog
import android.view.View

import kotlin.coroutines.experimental.Continuation
import kotlin.jvm.internal.Ref

import kotlinx.coroutines.experimental.CoroutineScope

/**提示对话框的按钮回调：关闭对话框并开始提示*/
internal class HintDialogBeginHint(private val dialog: Ref.ObjectRef<*>, private val activity: BreakthroughActivity) : (CoroutineScope, View?, Continuation<Unit>) -> Any? {
    override fun invoke(scope: CoroutineScope, view: View?, continuation: Continuation<Unit>): Any? {
        (dialog.element as AppCompatDialog).dismiss()
        // This runs after the dismiss, so hinting starts with the dialog already closed.
        activity.beginToHint()
        return Unit
    }

}
