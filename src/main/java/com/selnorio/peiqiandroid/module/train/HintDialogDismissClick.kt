/*
 * Closes the dialog held in a shared Ref cell on click; the cell must already hold an
 * AppCompatDialog by then, or the cast fails.
 */
package com.selnorio.peiqiandroid.module.train

import android.support.v7.app.AppCompatDialog
import android.view.View
import kotlinx.coroutines.experimental.CoroutineScope
import kotlin.jvm.internal.Ref

internal class HintDialogDismissClick(private val dialog: Ref.ObjectRef<Any?>) :
    suspend CoroutineScope.(View?) -> Unit {
    override suspend fun invoke(scope: CoroutineScope, view: View?) {
        (dialog.element as AppCompatDialog).dismiss()
    }
}
