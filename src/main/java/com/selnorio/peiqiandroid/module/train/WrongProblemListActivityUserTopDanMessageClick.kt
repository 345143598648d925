/*
 * Click handler for the dialog: it plays sound 4 and dismisses the dialog held in the shared
 * reference, doing nothing while that reference is still null.
 */
package com.selnorio.peiqiandroid.module.train

import android.support.v7.app.AppCompatDialog
import android.view.View

import com.selnorio.peiqiandroid.util.SoundPlayUtils

import kotlin.jvm.internal.Ref

import kotlinx.coroutines.experimental.CoroutineScope

internal class WrongProblemListActivityUserTopDanMessageClick(val barDialog1: Ref.ObjectRef<AppCompatDialog?>) {
    suspend operator fun CoroutineScope.invoke(view: View?) {
        SoundPlayUtils.play(4)
        barDialog1.element?.dismiss()
    }
}
