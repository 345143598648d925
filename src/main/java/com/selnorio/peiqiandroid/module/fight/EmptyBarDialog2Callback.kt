/*
 * Do-nothing View callback for parameters that require a (View) -> Unit.
 */
package com.selnorio.peiqiandroid.module.fight

import android.view.View

internal object EmptyBarDialog2Callback : (View) -> Unit {
    override fun invoke(it: View) {
    }
}
