/*
 * Click handler that plays sound 4, then closes the first top-bar dialog.
 */
package com.selnorio.peiqiandroid.module.main

import android.support.v7.app.AppCompatDialog
import android.view.View
import com.selnorio.peiqiandroid.util.SoundPlayUtils
import kotlin.jvm.internal.Ref

class TopBar1DismissHandler(
    private val barDialog1: Ref.ObjectRef<AppCompatDialog?>
) : (View?) -> Unit {
    override fun invoke(view: View?) {
        SoundPlayUtils.play(4)
        // The box is read at click time, so a dialog set later still closes; null is skipped.
        barDialog1.element?.dismiss()
    }
}
