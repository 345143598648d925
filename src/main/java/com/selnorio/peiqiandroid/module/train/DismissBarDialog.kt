/*
 * Plays sound 4, then dismisses the dialog held in the shared reference; if the reference holds
 * null, nothing is dismissed.
 */
package com.selnorio.peiqiandroid.module.train

import android.support.v7.app.AppCompatDialog
import com.selnorio.peiqiandroid.util.SoundPlayUtils
import kotlin.jvm.internal.Ref

internal fun dismissBarDialog(barDialog2: Ref.ObjectRef<Any?>) {
    SoundPlayUtils.play(4)
    (barDialog2.element as AppCompatDialog?)?.dismiss()
}
