/*
 * Runs the duiju dialog's navigation action: it sends a ChangeNavEventData through sendEvent in
 * the caller's coroutine scope, then dismisses the AppCompatDialog held in the shared Ref.
 */
package com.selnorio.peiqiandroid.module.main

import android.support.v7.app.AppCompatDialog
import android.view.View

import com.renlalix.base_lib.event.sendEvent
import com.selnorio.peiqiandroid.model.ChangeNavEventData

import kotlin.jvm.internal.Ref

import kotlinx.coroutines.experimental.CoroutineScope

/**
 * @see com.selnorio.peiqiandroid.module.main.showDuijuPingceDialog
 */
class MianViewPKtShowDuijuPingceDialog2Event(private val dialog: Ref.ObjectRef<*>) {
    suspend operator fun invoke(scope: CoroutineScope, view: View?) {
        // The event is sent before the dismiss call, so it goes out even if the later cast fails.
        sendEvent(scope, (ChangeNavEventData(3, "切换导航栏")))
        (dialog.element as AppCompatDialog).dismiss()
    }
}
