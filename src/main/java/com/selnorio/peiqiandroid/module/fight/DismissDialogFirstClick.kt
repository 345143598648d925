/*
 * Closes the dialog stored in the shared reference; the element must hold an AppCompatDialog,
 * otherwise the cast throws.
 */
package com.selnorio.peiqiandroid.module.fight

import android.support.v7.app.AppCompatDialog
import android.view.View
import kotlinx.coroutines.experimental.CoroutineScope
import kotlin.jvm.internal.Ref

/**
 * 隐藏对话框
 */
internal class DismissDialogFirstClick(val dialog: Ref.ObjectRef<Any>): (CoroutineScope, View?) -> Unit{
    override fun invoke(scope: CoroutineScope, view: View?) {
        (dialog.element as AppCompatDialog).dismiss()
    }
}
