package com.selnorio.peiqiandroid.module.train

import android.support.v7.app.AppCompatDialog
import android.view.View

import kotlinx.coroutines.experimental.CoroutineScope

import kotlin.jvm.internal.Ref

/**
 * Dismisses whatever dialog the shared reference holds when clicked, so the reference can be
 * filled after this handler is built.
 */
internal class DismissDialogAction(val dialog: Ref.ObjectRef<out Any>) : (CoroutineScope, View?) -> Unit {
    override fun invoke(p1: CoroutineScope, p2: View?) {
        // The captured reference always holds the dialog that owns this click handler
        (dialog as Ref.ObjectRef<AppCompatDialog>).element.dismiss()
    }
}
