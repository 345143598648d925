/*
 * A (View) -> Unit function object whose invoke ignores its view and does nothing.
 */
package com.selnorio.peiqiandroid.module.fight

import android.view.View

object CheckVipDialogClick : (View) -> Unit {
    override operator fun invoke(it: View) {}
}
