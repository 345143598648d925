/*
 * Handles a click in a dialog: plays a sound, closes the dialog, then has the activity load and
 * show the next problem.
 */
package com.selnorio.peiqiandroid.module.train

import android.support.v7.app.AppCompatDialog
import android.view.View
import com.selnorio.peiqiandroid.util.SoundPlayUtils
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.experimental.CoroutineScope

internal class CloseDialogAction(private val dialog: Ref.ObjectRef<*>, private val activity: TeacherHomeWorkProblemActivity,
                                 private val isRight: Int) : (CoroutineScope, View?) -> Unit {
  override fun invoke(scope: CoroutineScope, view: View?) {
    SoundPlayUtils.play(4)
    (dialog.element as AppCompatDialog).dismiss()
    activity.getNextProblemAndRefresh()
  }
}
