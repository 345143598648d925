/*
 * Plays sound 4, then dismisses whatever dialog the shared reference holds; if the reference is
 * empty, only the sound plays.
 */
package com.selnorio.peiqiandroid.module.fight

import android.support.v7.app.AppCompatDialog
import android.view.View

import com.selnorio.peiqiandroid.util.SoundPlayUtils

import kotlin.jvm.internal.Ref

internal suspend fun View.dismissBarDialog3(barDialog3: Ref.ObjectRef<AppCompatDialog>) {
    SoundPlayUtils.play(4)
    barDialog3.element?.dismiss()
}
