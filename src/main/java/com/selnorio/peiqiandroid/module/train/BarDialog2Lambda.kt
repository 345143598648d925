/*
 * A second View callback; invoking it does no work on the view.
 */
package com.selnorio.peiqiandroid.module.train

import android.view.View

internal object BarDialog2Lambda : (View) -> Unit {
    override fun invoke(it: View) {
    }
}
