/*
 * Suspend click handler that casts the shared reference's element to AppCompatDialog and dismisses
 * it; the element must already hold the dialog.
 */
package com.selnorio.peiqiandroid.module.fight

import android.support.v7.app.AppCompatDialog
import android.view.View
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.experimental.CoroutineScope

class DismissDialogClick2(private val dialog: Ref.ObjectRef<Any?>) : suspend CoroutineScope.(View?) -> Unit {
    override suspend fun invoke(scope: CoroutineScope, view: View?) {
        (dialog.element as AppCompatDialog).dismiss()
    }
}
