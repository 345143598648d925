/*
 * Closes the pc dialog on invoke; the element in the shared Ref.ObjectRef must already be an
 * AppCompatDialog, or the cast fails.
 */
package com.selnorio.peiqiandroid.module.main

import android.support.v7.app.AppCompatDialog
import android.view.View

import kotlin.jvm.internal.Ref

import kotlinx.coroutines.experimental.CoroutineScope

/**
 * @see com.selnorio.peiqiandroid.module.main.showPCDialog
 */
class MianViewPKtShowPCDialog2Dismiss(private val dialog: Ref.ObjectRef<*>) {
    suspend operator fun invoke(scope:CoroutineScope,view:View?) = (dialog.element as AppCompatDialog).dismiss()
}
