/*
 * Plays sound 4, then dismisses the dialog held in the shared Ref. The ?. call does nothing if no
 * dialog was stored.
 */
package com.selnorio.peiqiandroid.module.train

import android.support.v7.app.AppCompatDialog
import android.view.View
import com.selnorio.peiqiandroid.util.SoundPlayUtils
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.experimental.CoroutineScope

class DanBarDialog3Dismiss(private val barDialog3: Ref.ObjectRef<AppCompatDialog>) {
    //取消处理
    suspend operator fun invoke(scope: CoroutineScope, view: View?) {
        SoundPlayUtils.play(4)
        barDialog3.element?.dismiss()
    }
}
