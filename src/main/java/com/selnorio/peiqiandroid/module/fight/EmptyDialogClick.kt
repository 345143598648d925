/*
 * Click handler taking a View that does nothing when invoked.
 */
package com.selnorio.peiqiandroid.module.fight

import android.view.View

object EmptyDialogClick : (View) -> Unit {
    override operator fun invoke(view: View) {
    }
}
