/*
 * Click listener whose body is empty, so clicking any view does nothing.
 */
package com.selnorio.peiqiandroid.module.main

import android.view.View

object PcDialogNoOpClick: Function1<View, Unit> {
    override fun invoke(view: View) {
    }
}
