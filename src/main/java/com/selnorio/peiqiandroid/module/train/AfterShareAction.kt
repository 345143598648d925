/*
 * Runs after a share: plays a sound, closes the dialog held in the shared reference, then has the
 * activity load and show the next problem.
 */
package com.selnorio.peiqiandroid.module.train

import android.support.v7.app.AppCompatDialog
import android.view.View

import com.selnorio.peiqiandroid.util.SoundPlayUtils

import kotlinx.coroutines.experimental.CoroutineScope

import kotlin.jvm.internal.Ref

internal class AfterShareAction(val dialog: Ref.ObjectRef<out Any>, val activity: WrongProblemActivity, val isRight: Int) : (CoroutineScope, View?) -> Unit {
    override fun invoke(p1: CoroutineScope, p2: View?) {
        SoundPlayUtils.play(4)
        (dialog as Ref.ObjectRef<AppCompatDialog>).element.dismiss()
        activity.getNextProblemAndRefresh()
    }
}
