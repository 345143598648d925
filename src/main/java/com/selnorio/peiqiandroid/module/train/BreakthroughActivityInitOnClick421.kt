/*
 * Click handler that dismisses a dialog kept in a shared Ref.ObjectRef. The element is read only
 * at click time, so by then it must hold an AppCompatDialog, or the cast throws.
 */
package com.selnorio.peiqiandroid.module.train

import android.support.v7.app.AppCompatDialog
import android.view.View
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.experimental.CoroutineScope

class BreakthroughActivityInitOnClick421(private val dialog: Ref.ObjectRef<*>) : suspend CoroutineScope.(View) -> Unit {
    override suspend fun invoke(scope: CoroutineScope, view: View) {
        (dialog.element as AppCompatDialog).dismiss()
    }
}
