/*
 * Plays sound 4, then dismisses the dialog; a null dialog only plays the sound.
 */
package com.selnorio.peiqiandroid.module.train

import android.support.v7.app.AppCompatDialog
import com.selnorio.peiqiandroid.util.SoundPlayUtils

fun dismissBarDialog2(barDialog2: AppCompatDialog?) {
    SoundPlayUtils.play(4)
    barDialog2?.dismiss()
}
