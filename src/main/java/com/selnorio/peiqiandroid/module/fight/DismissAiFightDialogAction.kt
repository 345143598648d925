/*
 * Closes whichever dialog the shared reference holds when invoked, not when built.
 */
package com.selnorio.peiqiandroid.module.fight

import android.support.v7.app.AppCompatDialog
import kotlin.jvm.internal.Ref

internal class DismissAiFightDialogAction(private val dialog: Ref.ObjectRef<AppCompatDialog>) {
    fun invoke() {
        dialog.element.dismiss()
    }
}
