package com.selnorio.peiqiandroid.module.train

import android.support.v7.app.AppCompatDialog
import android.view.View
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.experimental.CoroutineScope

/**
 * Reads the ref when clicked, so the dialog may be assigned after this is built.
 */
internal class DismissDialogAction(private val dialog: Ref.ObjectRef<*>) : (CoroutineScope, View?) -> Unit {
  override fun invoke(scope: CoroutineScope, view: View?) {
    (dialog.element as AppCompatDialog).dismiss()
  }
}
