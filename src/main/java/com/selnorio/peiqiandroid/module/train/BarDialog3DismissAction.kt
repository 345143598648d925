/*
 * Plays sound 4, then dismisses whatever dialog the shared reference holds when clicked; if
 * nothing has been assigned yet, the safe call does nothing.
 */
package com.selnorio.peiqiandroid.module.train

import android.support.v7.app.AppCompatDialog
import android.view.View
import com.selnorio.peiqiandroid.util.SoundPlayUtils
import kotlinx.coroutines.experimental.CoroutineScope
import kotlin.jvm.internal.Ref

class BarDialog3DismissAction(
    private val barDialog3: Ref.ObjectRef<AppCompatDialog?>
) {
    suspend operator fun invoke(scope: CoroutineScope, clickedView: View?) {
        SoundPlayUtils.play(4)
        barDialog3.element?.dismiss()
    }
}
