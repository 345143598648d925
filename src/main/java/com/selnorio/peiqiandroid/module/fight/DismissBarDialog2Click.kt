/*
 * Click action that plays sound 4, then dismisses whatever dialog the shared Ref currently holds.
 */
package com.selnorio.peiqiandroid.module.fight

import android.support.v7.app.AppCompatDialog
import com.selnorio.peiqiandroid.util.SoundPlayUtils
import kotlin.jvm.internal.Ref

class DismissBarDialog2Click constructor(val barDialog2: Ref.ObjectRef<AppCompatDialog>) {

    operator fun invoke() {
        SoundPlayUtils.play(4)

        // If the Ref is still empty, the safe call skips dismissal.
        barDialog2.element?.dismiss()
    }
}
