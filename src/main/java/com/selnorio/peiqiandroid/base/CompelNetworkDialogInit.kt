/*
 * Ignores the given view, serving as an empty (View) -> Unit setup step.
 */
package com.selnorio.peiqiandroid.base

import android.view.View

object CompelNetworkDialogInit: (View) -> Unit{
    override fun invoke(view: View) {
    }
}
