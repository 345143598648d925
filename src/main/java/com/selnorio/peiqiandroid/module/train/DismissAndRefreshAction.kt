/*
 * Click handler that plays sound 4, closes the dialog held in a shared reference, then has the
 * activity load and show the next problem.
 */
package com.selnorio.peiqiandroid.module.train

import android.support.v7.app.AppCompatDialog
import android.view.View
import com.selnorio.peiqiandroid.util.SoundPlayUtils
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.experimental.CoroutineScope

internal class DismissAndRefreshAction(
    private val dialog: Ref.ObjectRef<*>,
    private val activity: ClassifyTypeProblemActivity,
    private val isRight: Int
) {

    suspend operator fun invoke(coroutineScope: CoroutineScope, it: View?) {
        SoundPlayUtils.play(4)
        (dialog.element as AppCompatDialog).dismiss()
        // Runs only after dismiss, so the next problem is shown with this dialog already closed.
        activity.getNextProblemAndRefresh()
    }
}
