/*
 * A View callback whose invoke does nothing with the view.
 */
package com.selnorio.peiqiandroid.module.train

import android.view.View

internal object UserTopDanMessageDialogAction: (View) -> Unit {
    override fun invoke(it: View) {
    }
}
