/*
 * Closes the dialog in the shared reference, just as the first dismiss handler does; the element
 * must be an AppCompatDialog or the cast throws.
 */
package com.selnorio.peiqiandroid.module.fight

import android.support.v7.app.AppCompatDialog
import android.view.View
import kotlinx.coroutines.experimental.CoroutineScope
import kotlin.jvm.internal.Ref

/**
 * 隐藏对话框
 */
internal class DismissDialogSecondClick(val dialog: Ref.ObjectRef<Any>): (CoroutineScope, View?) -> Unit{
    override fun invoke(scope: CoroutineScope, view: View?) {
        (dialog.element as AppCompatDialog).dismiss()
    }

}
