/*
 * Closes the dialog held in the shared reference; element must be non-null, or !! throws.
 */
package com.selnorio.peiqiandroid.module.train

import android.support.v7.app.AppCompatDialog
import kotlin.jvm.internal.Ref

inline fun dismissVipHintDialog(dialog: Ref.ObjectRef<AppCompatDialog?>) {
    dialog.element!!.dismiss()
}
