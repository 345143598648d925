/*
 * A callback that ignores the View it receives and does nothing.
 */
package com.selnorio.peiqiandroid.module.train

import android.view.View

internal object BarDialog3Setup : (View) -> Unit {
    override fun invoke(it: View) = Unit
}
