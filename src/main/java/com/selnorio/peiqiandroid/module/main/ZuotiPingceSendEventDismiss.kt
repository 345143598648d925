/*
 * Sends a ChangeNavEventData built from 2 and a label through sendEvent in the given scope, then
 * dismisses the dialog held by the shared reference.
 */
package com.selnorio.peiqiandroid.module.main

import android.support.v7.app.AppCompatDialog
import android.view.View
import com.renlalix.base_lib.event.sendEvent
import com.selnorio.peiqiandroid.model.ChangeNavEventData
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.experimental.CoroutineScope

class ZuotiPingceSendEventDismiss(private val dialog: Ref.ObjectRef<AppCompatDialog>) {
    suspend operator fun invoke(scope: CoroutineScope, view: View?) {
        sendEvent(scope, ChangeNavEventData(2, "切换导航栏"))
        // The reference is read only here, after the event has been sent, and the view argument is
        // never used.
        dialog.element.dismiss()
    }
}
