/*
 * Cancel handler for the logoff dialog: it only dismisses the dialog held in the shared Ref and
 * sends no request.
 */
package com.selnorio.peiqiandroid.module.main

import android.support.v7.app.AppCompatDialog
import android.view.View
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.experimental.CoroutineScope

internal class LogoffDismissClick(private val dialog: Ref.ObjectRef<AppCompatDialog>) : suspend CoroutineScope.(View?) -> Unit {
    override suspend fun invoke(p1: CoroutineScope, p2: View?) {
        dialog.element.dismiss()
    }

}
