package com.selnorio.peiqiandroid.module.train

import android.support.v7.app.AppCompatDialog
import android.view.View

import com.selnorio.peiqiandroid.util.SoundPlayUtils

import kotlinx.coroutines.experimental.CoroutineScope

/**
 * Plays the same sound as opening. If the dialog is null, only the sound plays.
 */
internal fun dismissBarDialog3Click(barDialog3: AppCompatDialog?): suspend CoroutineScope.(View?) -> Unit = {
    SoundPlayUtils.play(4)
    barDialog3?.dismiss()
}
