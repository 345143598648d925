/*
 * A callback that takes a View and does nothing when invoked.
 */
package com.selnorio.peiqiandroid.module.train

import android.view.View

internal object BarDialog1Lambda : (View) -> Unit {
    override fun invoke(it: View) {
    }
}
