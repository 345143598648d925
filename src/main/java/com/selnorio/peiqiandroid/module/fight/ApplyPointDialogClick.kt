/*
 * Singleton (View) -> Unit handler whose invocation leaves the view unchanged.
 */
package com.selnorio.peiqiandroid.module.fight

import android.view.View

internal object ApplyPointDialogClick : (View) -> Unit {
    override fun invoke(v: View) {
    }
}
