package com.selnorio.peiqiandroid.module.train

import android.support.v7.app.AppCompatDialog
import android.view.View

import kotlin.jvm.internal.Ref

import kotlinx.coroutines.experimental.CoroutineScope

/**
 * Click handler that dismisses the dialog held in [dialog].
 */
internal class DismissDialogAction(
    private val dialog: Ref.ObjectRef<*>,
) {

    /**
     * dialog.element must hold an AppCompatDialog by the time of the click; null or another type
     * makes the cast throw.
     */
    suspend operator fun invoke(scope: CoroutineScope, view: View?) {
        (dialog.element as AppCompatDialog).dismiss()
    }
}
