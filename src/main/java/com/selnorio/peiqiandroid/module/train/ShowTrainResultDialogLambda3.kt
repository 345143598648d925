/*
 * Handles the result dialog's continue button: it dismisses the dialog and, while the breakthrough
 * run is still valid, moves on to the next level.
 */
package com.selnorio.peiqiandroid.module.train

import android.support.v7.app.AppCompatDialog
import android.view.View
import com.selnorio.peiqiandroid.util.SoundPlayUtils
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.experimental.CoroutineScope

internal fun BreakthroughActivity.showTrainResultDialogLambda3(
        scope: CoroutineScope,
        view: View?,
        dialog: Ref.ObjectRef<*>,
        isRight: Int) {
    SoundPlayUtils.play(4)
    (dialog.element as AppCompatDialog).dismiss()
    // The dialog is dismissed even when the run is invalid; only the level advance and refresh are
    // skipped.
    if (isBreakThroughValid) {
        currentBreakThrough++
        getNextProblemAndRefresh()
    }
}
