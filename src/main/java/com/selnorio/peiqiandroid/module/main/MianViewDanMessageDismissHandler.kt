/*
 * Suspend click handler, run in a coroutine scope, that plays sound 4 and then closes whatever
 * dialog the shared reference holds.
 */
package com.selnorio.peiqiandroid.module.main

import android.support.v7.app.AppCompatDialog
import android.view.View

import com.selnorio.peiqiandroid.util.SoundPlayUtils

import kotlin.jvm.internal.Ref

import kotlinx.coroutines.experimental.CoroutineScope

internal class MianViewDanMessageDismissHandler(
    private val barDialog3: Ref.ObjectRef<AppCompatDialog?>
) : suspend CoroutineScope.(View?) -> Unit {
    override suspend fun invoke(scope: CoroutineScope, view: View?) {
        SoundPlayUtils.play(4)
        // The reference is read at click time, so a dialog stored after construction still gets
        // closed, and a null element skips the dismiss.
        barDialog3.element?.dismiss()
    }
}
