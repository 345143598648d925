/*
 * When invoked, dismisses whatever dialog the shared reference holds at that moment, so the dialog
 * can be stored after this object is built; the scope and view are ignored.
 */
package com.selnorio.peiqiandroid.module.main

import android.support.v7.app.AppCompatDialog
import android.view.View
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.experimental.CoroutineScope

class ShowUserheadDismiss(private val dialog: Ref.ObjectRef<AppCompatDialog>) {
    suspend operator fun invoke(scope: CoroutineScope, v: View?) {
        dialog.element.dismiss()
    }
}
