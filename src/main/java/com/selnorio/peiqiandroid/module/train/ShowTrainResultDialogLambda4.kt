/*
 * Handles the result dialog's finish button: it dismisses the dialog and, only for a valid run,
 * closes this activity. It then caches a BreakthroughEndData summary and opens
 * BreakthroughEndActivity to read it.
 */
package com.selnorio.peiqiandroid.module.train

import android.content.Intent
import android.support.v7.app.AppCompatDialog
import android.view.View
import com.renlalix.base_lib.data.cache.Cache
import com.selnorio.peiqiandroid.model.BreakthroughEndData
import com.selnorio.peiqiandroid.util.SoundPlayUtils
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.experimental.CoroutineScope

internal fun BreakthroughActivity.showTrainResultDialogLambda4(
        scope: CoroutineScope,
        view: View?,
        dialog: Ref.ObjectRef<*>,
        isRight: Int) {
    (dialog.element as AppCompatDialog).dismiss()
    // An invalid run stops after the dismissal, with no sound and no navigation.
    if (!isBreakThroughValid) {
        return
    }
    SoundPlayUtils.play(4)
    finish()
    val data =
            BreakthroughEndData(currentBreakThrough - 1, totalExp)
    // The key joins both activity class names, so the reader must build the same string to fetch
    // this data.
    Cache.putCache(javaClass.name + "to" + BreakthroughEndActivity::class.java.name + "-data", data)
    startActivity(Intent(this, BreakthroughEndActivity::class.java))
}
