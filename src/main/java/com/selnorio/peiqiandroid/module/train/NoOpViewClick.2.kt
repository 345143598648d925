package com.selnorio.peiqiandroid.module.train

import android.view.View

/**
 * A (View) -> Unit click handler that deliberately does nothing.
 */
internal object NoOpViewClick : (View) -> Unit {
    override fun invoke(it: View) {
    }
}
