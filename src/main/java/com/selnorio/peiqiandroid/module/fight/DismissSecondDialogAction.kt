/*
 * Closes the dialog stored in a shared Ref.ObjectRef; the coroutine scope and clicked view are
 * ignored.
 */
package com.selnorio.peiqiandroid.module.fight

import android.support.v7.app.AppCompatDialog
import android.view.View
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.experimental.CoroutineScope

class DismissSecondDialogAction {
    val dialog: Ref.ObjectRef<*>

    constructor(dialog: Ref.ObjectRef<*>) {
        this.dialog = dialog
    }

    /**
     * The ref must already hold an AppCompatDialog here, otherwise the cast throws.
     */
    operator fun invoke(scope: CoroutineScope, view: View) {
        (dialog.element as AppCompatDialog).dismiss()
    }
}
