/*
 * Suspend click handler that runs as an extension on a CoroutineScope: it plays sound 4, then
 * dismisses barDialog if it is not null.
 */
package com.selnorio.peiqiandroid.module.fight

import android.support.v7.app.AppCompatDialog
import android.view.View
import com.selnorio.peiqiandroid.util.SoundPlayUtils
import kotlinx.coroutines.experimental.CoroutineScope

class WatchListDismissAction(private val barDialog: AppCompatDialog?) {
    suspend operator fun CoroutineScope.invoke(it: View?) {
        SoundPlayUtils.play(4)
        barDialog?.dismiss()
    }

}
