/*
 * Listener that takes a view and performs no action when invoked.
 */
package com.selnorio.peiqiandroid.module.train

import android.view.View

object VipDialogNoOpListener : (View) -> Unit {
    override fun invoke(v: View) {
    }
}
