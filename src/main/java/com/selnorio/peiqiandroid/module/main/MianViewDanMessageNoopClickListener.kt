/*
 * Click listener that ignores the clicked view and does nothing.
 */
package com.selnorio.peiqiandroid.module.main

import android.view.View

internal object MianViewDanMessageNoopClickListener : (View) -> Unit {
    override fun invoke(view: View) = Unit
}
