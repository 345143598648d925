/*
 * Click block that dismisses the dialog read from a shared Ref holder, then returns Unit straight
 * away.
 */
package com.selnorio.peiqiandroid.module.main

import android.support.v7.app.AppCompatDialog
import android.view.View

import kotlin.coroutines.experimental.Continuation
import kotlin.jvm.internal.Ref

import kotlinx.coroutines.experimental.CoroutineScope

class SetDialogFirstDismiss(
        private val dialog: Ref.ObjectRef<AppCompatDialog>
): Function3<CoroutineScope, View?, Continuation<Unit>, Any?> {
    override fun invoke(scope: CoroutineScope, view: View?, continuation: Continuation<Unit>): Any? {
        // The non-null assertion throws if the holder's element is still null at click time.
        dialog.element!!.dismiss()
        return Unit
    }
}
