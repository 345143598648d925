/*
 * Click handler matching Anko's coroutine onClick shape: calls SoundPlayUtils.play(4), then
 * dismisses the dialog in the shared ObjectRef, skipping it while the element is null.
 */
package com.selnorio.peiqiandroid.module.fight

import android.support.v7.app.AppCompatDialog
import android.view.View
import com.selnorio.peiqiandroid.util.SoundPlayUtils
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.experimental.CoroutineScope

private class FightViewTopBar2Dismiss(private val barDialog2: Ref.ObjectRef<AppCompatDialog?>) {
    suspend operator fun CoroutineScope.invoke(view: View?) {
        SoundPlayUtils.play(4)
        barDialog2.element?.dismiss()
    }
}
