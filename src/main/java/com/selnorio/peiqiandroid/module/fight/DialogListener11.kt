/*
 * Click listener object whose invoke takes the clicked view and returns without acting.
 */
package com.selnorio.peiqiandroid.module.fight

import android.view.View

internal object DialogListener11 : (View) -> Unit {

    override fun invoke(p1: View) {
    }
}
