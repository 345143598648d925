/*
 * Click handler that dismisses the referenced dialog, reading the reference at click time, so it
 * may be filled after construction.
 */
package com.selnorio.peiqiandroid.module.train

import android.support.v7.app.AppCompatDialog
import android.view.View
import kotlinx.coroutines.experimental.CoroutineScope
import kotlin.jvm.internal.Ref

class VipDialogDismissClick (
    private val dialog: Ref.ObjectRef<AppCompatDialog>
) :
    (CoroutineScope, View?) -> Unit {
    override fun invoke(scope: CoroutineScope, v: View?) {
        dialog.element.dismiss()
    }
}
