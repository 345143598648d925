/*
 * Button callback for the hint dialog that only closes the dialog held in the shared reference.
 */
package com.selnorio.peiqiandroid.module.train

import android.support.v7.app.AppCompatDialog
import android.view.View

import kotlin.coroutines.experimental.Continuation
import kotlin.jvm.internal.Ref

import kotlinx.coroutines.experimental.CoroutineScope

/**提示对话框的按钮回调：关闭对话框*/
internal class HintDialogDismiss(private val dialog: Ref.ObjectRef<*>) : (CoroutineScope, View?, Continuation<Unit>) -> Any? {

    /**
     * The dialog is read from the reference when the button fires, so the element must hold an
     * AppCompatDialog by then or the cast throws.
     */
    override fun invoke(scope: CoroutineScope, view: View?, continuation: Continuation<Unit>): Any? {
        (dialog.element as AppCompatDialog).dismiss()
        return Unit
    }
}
