/*
 * Does nothing with the view; usable wherever a (View) -> Unit callback is required.
 */
package com.selnorio.peiqiandroid.module.train

import android.view.View

object TwoSureDialogCallback : (View) -> Unit {
    override fun invoke(view: View) {

    }
}
