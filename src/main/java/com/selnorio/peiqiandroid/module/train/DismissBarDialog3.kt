/*
 * Plays sound 4, then dismisses the dialog; a null receiver only plays the sound.
 */
package com.selnorio.peiqiandroid.module.train

import android.support.v7.app.AppCompatDialog
import com.selnorio.peiqiandroid.util.SoundPlayUtils

fun AppCompatDialog?.dismissBarDialog3() {
    SoundPlayUtils.play(4)
    this?.dismiss()
}
