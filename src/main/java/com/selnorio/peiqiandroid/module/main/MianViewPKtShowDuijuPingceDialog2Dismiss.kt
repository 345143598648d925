/*
 * Dismisses the duiju dialog through a shared Ref.ObjectRef, reading the holder's element only at
 * call time, so the dialog can be stored after this object exists.
 */
package com.selnorio.peiqiandroid.module.main

import android.support.v7.app.AppCompatDialog
import android.view.View

import kotlin.jvm.internal.Ref

import kotlinx.coroutines.experimental.CoroutineScope

/**
 * @see com.selnorio.peiqiandroid.module.main.showDuijuPingceDialog
 */
class MianViewPKtShowDuijuPingceDialog2Dismiss(private val dialog: Ref.ObjectRef<*>) {
    suspend operator fun invoke(scope:CoroutineScope,view:View?) = (dialog.element as AppCompatDialog).dismiss()
}
