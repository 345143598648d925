/*
 * Closes the dialog held in the shared Ref; the element must already be an AppCompatDialog, or the
 * cast throws.
 */
package com.selnorio.peiqiandroid.module.main

import android.support.v7.app.AppCompatDialog
import android.view.View

import kotlin.jvm.internal.Ref

import kotlinx.coroutines.experimental.CoroutineScope

class SetDialogDismissFirst(private val dialog: Ref.ObjectRef<Any?>) {
    operator fun invoke(scope: CoroutineScope, view: View?) {
        (dialog.element as AppCompatDialog).dismiss()
    }
}
