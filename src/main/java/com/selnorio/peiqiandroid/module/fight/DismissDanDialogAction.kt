/*
 * Suspending click handler: plays sound 4, then dismisses the dialog held in a shared Ref.
 */
package com.selnorio.peiqiandroid.module.fight

import android.view.View

import com.selnorio.peiqiandroid.util.SoundPlayUtils

import kotlin.jvm.internal.Ref

import kotlinx.coroutines.experimental.CoroutineScope

import android.support.v7.app.AppCompatDialog

class DismissDanDialogAction(private val barDialog3: Ref.ObjectRef<AppCompatDialog>) : suspend CoroutineScope.(View?) -> Unit {
    override suspend fun invoke(p1: CoroutineScope, p2: View?) {
        SoundPlayUtils.play(4)
        // The Ref is read when invoked, so a dialog stored after construction is used; a null
        // element skips dismissal.
        barDialog3.element?.dismiss()
    }
}
