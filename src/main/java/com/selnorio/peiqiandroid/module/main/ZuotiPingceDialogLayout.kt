/*
 * Callable object that returns the dialog_view_zuoti layout resource id.
 */
package com.selnorio.peiqiandroid.module.main

import com.selnorio.peiqiandroid.R

object ZuotiPingceDialogLayout {
    operator fun invoke() = R.layout.dialog_view_zuoti
}
