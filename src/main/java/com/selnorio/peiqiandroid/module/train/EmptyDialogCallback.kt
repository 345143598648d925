/*
 * A view callback that does nothing, passed to showDialog by HintButtonClick.
 */
package com.selnorio.peiqiandroid.module.train

import android.view.View

internal object EmptyDialogCallback : (View) -> Unit {
    override fun invoke(p1: View) {
    }
}
