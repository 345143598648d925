/*
 * Button callback for the dialog shown when refreshing by problem data; it only closes the dialog
 * held in the shared reference.
 */
package com.selnorio.peiqiandroid.module.train

import android.support.v7.app.AppCompatDialog
import android.view.View

import kotlin.coroutines.experimental.Continuation
import kotlin.jvm.internal.Ref

import kotlinx.coroutines.experimental.CoroutineScope

/**按题目数据刷新界面时所显示对话框的按钮回调：关闭对话框*/
internal class RefreshProblemDismiss(private val dialog: Ref.ObjectRef<*>): (CoroutineScope, View?, Continuation<Unit>) -> Any? {
    /**
     * The element is cast when the button fires and must already be an AppCompatDialog, or this
     * throws.
     */
    override fun invoke(scope: CoroutineScope, view: View?, continuation: Continuation<Unit>): Any? {
        (dialog.element as AppCompatDialog).dismiss()
        return Unit
    }
}
