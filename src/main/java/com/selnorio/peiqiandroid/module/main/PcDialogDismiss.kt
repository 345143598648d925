/*
 * Closes a shared dialog when run as a click block. The dialog is read from the Ref.ObjectRef
 * holder only at click time, so it sees whatever was stored there last.
 */
package com.selnorio.peiqiandroid.module.main

import android.support.v7.app.AppCompatDialog
import android.view.View

import kotlin.coroutines.experimental.Continuation
import kotlin.jvm.internal.Ref

import kotlinx.coroutines.experimental.CoroutineScope

// Click handler run as a coroutine block; it completes without suspending.
class PcDialogDismiss(
        private val dialog: Ref.ObjectRef<AppCompatDialog>
): Function3<CoroutineScope, View?, Continuation<Unit>, Any?> {
    override fun invoke(scope: CoroutineScope, view: View?, continuation: Continuation<Unit>): Any? {
        // Throws NullPointerException if nothing was ever stored in the holder.
        dialog.element!!.dismiss()
        return Unit
    }
}
