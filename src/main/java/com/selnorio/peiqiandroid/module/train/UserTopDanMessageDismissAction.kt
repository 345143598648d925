/*
 * Builds a suspend click handler that plays sound 4 through SoundPlayUtils. It then dismisses the
 * dialog the Ref holds at click time, if there is one.
 */
package com.selnorio.peiqiandroid.module.train

import android.support.v7.app.AppCompatDialog
import android.view.View

import com.selnorio.peiqiandroid.util.SoundPlayUtils

import kotlin.jvm.internal.Ref

import kotlinx.coroutines.experimental.CoroutineScope

internal fun userTopDanMessageDismissAction(barDialog1: Ref.ObjectRef<AppCompatDialog?>): suspend CoroutineScope.(View?) -> Unit = {
    SoundPlayUtils.play(4)
    barDialog1.element?.dismiss()
}
