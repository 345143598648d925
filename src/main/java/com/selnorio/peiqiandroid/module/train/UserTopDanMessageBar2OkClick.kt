/*
 * Plays SoundPlayUtils sound 4, then dismisses the dialog held in the shared Ref; if the Ref holds
 * null, the dismiss call is skipped.
 */
package com.selnorio.peiqiandroid.module.train

import android.support.v7.app.AppCompatDialog
import com.selnorio.peiqiandroid.util.SoundPlayUtils
import kotlinx.coroutines.experimental.CoroutineScope
import kotlin.jvm.internal.Ref

internal suspend inline fun CoroutineScope.userTopDanMessageBar2OkClick(barDialog2:Ref.ObjectRef<AppCompatDialog?>){

    SoundPlayUtils.play(4)
    barDialog2.element?.dismiss()
}
