package com.selnorio.peiqiandroid.module.train

import android.view.View

/**
 * No-op view callback; invoking it never touches the given View.
 */
object BarDialog2Callback: ((View) -> Unit) {
    override fun invoke(it: View) {
        // nothing to set up on the dialog view
    }
}
