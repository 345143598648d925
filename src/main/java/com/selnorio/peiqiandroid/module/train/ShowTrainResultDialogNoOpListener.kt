/*
 * Click handler that does nothing, for dialog views needing no action.
 */
package com.selnorio.peiqiandroid.module.train

import android.view.View

internal object ShowTrainResultDialogNoOpListener : (View) -> Unit {
    override fun invoke(view: View) {}
}
