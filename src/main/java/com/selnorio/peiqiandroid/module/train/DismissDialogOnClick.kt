/*
 * Returns a suspending click handler that dismisses whichever dialog the reference holds when
 * clicked.
 */
package com.selnorio.peiqiandroid.module.train

import android.support.v7.app.AppCompatDialog
import android.view.View
import kotlinx.coroutines.experimental.CoroutineScope
import kotlin.jvm.internal.Ref

internal fun dismissDialogOnClick(dialog: Ref.ObjectRef<AppCompatDialog>): suspend CoroutineScope.(View?) -> Unit {
    return { dialog.element.dismiss() }
}
