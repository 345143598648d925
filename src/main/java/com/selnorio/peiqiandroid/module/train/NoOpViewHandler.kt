/*
 * Click callback that ignores its view and does nothing.
 */
package com.selnorio.peiqiandroid.module.train

import android.view.View

internal object NoOpViewHandler : Function1<View, Unit> {
    override fun invoke(p1: View) {
    }
}
