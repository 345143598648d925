/*
 * Button action that dismisses the dialog in the shared reference and does nothing else; that
 * reference must be filled before any click.
 */
package com.selnorio.peiqiandroid.module.fight

import android.support.v7.app.AppCompatDialog

import kotlinx.coroutines.experimental.CoroutineScope

import android.view.View

import kotlin.jvm.internal.Ref

class OffLineDialogDismiss(private val dialog: Ref.ObjectRef<AppCompatDialog?>):(CoroutineScope, View?) -> Unit {
    override fun invoke(scope: CoroutineScope, v: View?) {
        dialog.element!!.dismiss()
    }
}
