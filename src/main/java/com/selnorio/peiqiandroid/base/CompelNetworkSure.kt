/*
 * Closes the dialog held in the shared reference, then posts a LoginOut event with its flag set to
 * true.
 */
package com.selnorio.peiqiandroid.base

import android.support.v7.app.AppCompatDialog
import android.view.View
import com.renlalix.base_lib.event.sendEvent
import com.selnorio.peiqiandroid.model.LoginOut
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.experimental.CoroutineScope

suspend fun CoroutineScope.compelNetworkSure(view: View, dialog: Ref.ObjectRef<*>) {
    (dialog.element as AppCompatDialog).dismiss()
    sendEvent(LoginOut(true))
}
