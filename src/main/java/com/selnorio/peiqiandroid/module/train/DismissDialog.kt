/*
 * Dismisses the dialog held in an ObjectRef; any other element type makes the cast throw.
 */
package com.selnorio.peiqiandroid.module.train

import android.support.v7.app.AppCompatDialog
import kotlin.jvm.internal.Ref

internal fun dismissDialog(dialog: Ref.ObjectRef<*>) {
    (dialog.element as AppCompatDialog).dismiss()
}
