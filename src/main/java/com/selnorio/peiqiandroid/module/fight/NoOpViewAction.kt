/*
 * View callback that ignores the view it gets and does nothing.
 */
package com.selnorio.peiqiandroid.module.fight

import android.view.View

internal object NoOpViewAction : (View) -> Unit {
    override fun invoke(view: View) {
    }
}
