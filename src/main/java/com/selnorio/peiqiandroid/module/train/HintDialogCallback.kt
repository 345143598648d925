/*
 * Does nothing with the view; used where a (View) -> Unit dialog callback is required.
 */
package com.selnorio.peiqiandroid.module.train

import android.view.View

object HintDialogCallback : (View) -> Unit {
    override fun invoke(view: View) {

    }
}
