/*
 * Builds a click handler that dismisses the dialog held in a shared reference, reading it only
 * when clicked.
 */
package com.selnorio.peiqiandroid.module.fight

import android.support.v7.app.AppCompatDialog
import android.view.View
import kotlinx.coroutines.experimental.CoroutineScope
import kotlin.jvm.internal.Ref

internal fun DismissDialogHandler(dialog: Ref.ObjectRef<Any?>): suspend CoroutineScope.(View?) -> Unit = {
    (dialog.element as AppCompatDialog).dismiss()
}
