/*
 * Click listener object whose invoke takes the view and returns without acting.
 */
package com.selnorio.peiqiandroid.module.fight

import android.view.View

internal object VipHintDialogListener : (View) -> Unit {
    override fun invoke(v: View) {
    }
}
