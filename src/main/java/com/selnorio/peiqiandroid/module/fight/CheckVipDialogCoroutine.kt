/*
 * Handler that only dismisses the dialog held in a shared reference; the element must be an
 * AppCompatDialog or the cast throws.
 */
package com.selnorio.peiqiandroid.module.fight

import android.support.v7.app.AppCompatDialog
import android.view.View
import kotlinx.coroutines.experimental.CoroutineScope
import kotlin.jvm.internal.Ref

class CheckVipDialogCoroutine(val dialog:Ref.ObjectRef<*>){
    operator fun invoke(scope: CoroutineScope, view:View?) {
        (dialog.element as AppCompatDialog).dismiss()
    }
}
