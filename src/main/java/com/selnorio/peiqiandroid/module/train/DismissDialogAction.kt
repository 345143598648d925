/*
 * Click handler that only closes a dialog, reading it from the shared reference at click time, so
 * the reference may be filled after construction.
 */
package com.selnorio.peiqiandroid.module.train

import android.support.v7.app.AppCompatDialog
import android.view.View
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.experimental.CoroutineScope

internal class DismissDialogAction(private val dialog: Ref.ObjectRef<*>) {

    suspend operator fun invoke(coroutineScope: CoroutineScope, it: View?) {
        (dialog.element as AppCompatDialog).dismiss()
    }
}
