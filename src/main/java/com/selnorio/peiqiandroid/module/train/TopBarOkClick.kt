/*
 * OK-button handler that plays a sound and dismisses whichever dialog the shared Ref holds when
 * clicked.
 */
package com.selnorio.peiqiandroid.module.train

import android.support.v7.app.AppCompatDialog
import android.view.View
import com.selnorio.peiqiandroid.util.SoundPlayUtils
import kotlinx.coroutines.experimental.CoroutineScope
import kotlin.jvm.internal.Ref

class TopBarOkClick(private val barDialog: Ref.ObjectRef<AppCompatDialog?>) : suspend CoroutineScope.(View?) -> Unit{
    override suspend fun invoke(p1: CoroutineScope, p2: View?) {
        SoundPlayUtils.play(4)
        // The ?. call does nothing if the Ref still holds null.
        barDialog.element?.dismiss()
    }
}
