package com.selnorio.peiqiandroid.module.train

import android.support.v7.app.AppCompatDialog
import android.view.View

import com.selnorio.peiqiandroid.util.SoundPlayUtils

import kotlin.jvm.internal.Ref

import kotlinx.coroutines.experimental.CoroutineScope

/**
 * Click handler on the train result dialog. Plays a sound, dismisses the
 * dialog and loads the next problem.
 */
internal class DismissAndNextProblemAction(
    private val dialog: Ref.ObjectRef<*>,
    private val activity: ShoucangProblemActivity,
    private val isRight: Int,
) {

    /**
     * Order matters: the dialog is dismissed before the next problem loads. dialog.element must
     * hold an AppCompatDialog, or the cast throws.
     */
    suspend operator fun invoke(scope: CoroutineScope, view: View?) {
        SoundPlayUtils.play(4)
        (dialog.element as AppCompatDialog).dismiss()
        activity.getNextProblemAndRefresh()
    }
}
