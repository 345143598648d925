/*
 * A view callback that ignores its view and does nothing.
 */
package com.selnorio.peiqiandroid.module.fight

import android.view.View

object EmptyViewCallback: (View) -> Unit {
    override fun invoke(p1: View) {

    }
}
