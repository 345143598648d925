/*
 * Click handlers that play sound 4 and dismiss a dialog, which they receive either directly or
 * through a reference.
 */
package com.selnorio.peiqiandroid.module.train

import android.support.v7.app.AppCompatDialog
import android.view.View
import com.selnorio.peiqiandroid.util.SoundPlayUtils
import kotlinx.coroutines.experimental.CoroutineScope
import kotlin.jvm.internal.Ref

internal fun dismissBarDialog3Click(barDialog3: AppCompatDialog?): suspend CoroutineScope.(View?) -> Unit = {
    SoundPlayUtils.play(4)
    barDialog3?.dismiss()
}

class DismissBarDialog3Click(private val barDialog3: Ref.ObjectRef<AppCompatDialog?>): suspend CoroutineScope.(View?)->Unit {
    override suspend fun invoke(p1: CoroutineScope, p2: View?) {
        SoundPlayUtils.play(4)
        // The dialog is read from the reference at click time, so a dialog stored after the
        // handler was built is still dismissed.
        barDialog3.element?.dismiss()
    }
}
