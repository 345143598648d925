/*
 * A callback that accepts a View and does nothing when invoked.
 */
package com.selnorio.peiqiandroid.module.fight

import android.view.View

object DialogViewListenerB : (View) -> Unit {
    override fun invoke(it: View) {
    }
}
