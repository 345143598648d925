package com.selnorio.peiqiandroid.module.train

import android.view.View

/**
 * Dialog setup callback that leaves the view unchanged.
 */
object EmptyViewHandler : (View) -> Unit {
    /**
     * Does nothing, so the dialog's inflated view stays as it is.
     */
    override fun invoke(it: View) {
    }
}
