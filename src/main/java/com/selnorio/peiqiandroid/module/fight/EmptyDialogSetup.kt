/*
 * Supplies a do-nothing view callback for dialogs needing no extra setup.
 */
package com.selnorio.peiqiandroid.module.fight

import android.view.View

internal object EmptyDialogSetup : (View) -> Unit {
    override fun invoke(view: View) {

    }
}
