/*
 * Callable object that takes a view and does nothing with it.
 */
package com.selnorio.peiqiandroid.module.main

import android.view.View

object ZuotiPingceDialogListener {
    operator fun invoke(view: View) {

    }
}
