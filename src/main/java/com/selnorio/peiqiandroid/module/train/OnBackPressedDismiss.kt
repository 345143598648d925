/*
 * Button callback for the back-press dialog that only closes the dialog held in the shared
 * reference.
 */
package com.selnorio.peiqiandroid.module.train

import android.support.v7.app.AppCompatDialog
import android.view.View

import kotlin.coroutines.experimental.Continuation
import kotlin.jvm.internal.Ref

import kotlinx.coroutines.experimental.CoroutineScope

/**点击回退按钮对话框中的按钮回调：关闭对话框*/
internal class OnBackPressedDismiss(private val dialog: Ref.ObjectRef<*>) : (CoroutineScope, View?, Continuation<Unit>) -> Any? {

    /**
     * The element is cast when the button fires, so the reference must hold an AppCompatDialog by
     * then or this throws.
     */
    override fun invoke(scope: CoroutineScope, view: View?, continuation: Continuation<Unit>): Any? {
        (dialog.element as AppCompatDialog).dismiss()
        return Unit
    }
}
