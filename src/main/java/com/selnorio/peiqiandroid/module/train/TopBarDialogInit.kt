/*
 * No-op view callback that TopBarDialogClick passes to showNoCancelDialog.
 */
package com.selnorio.peiqiandroid.module.train

import android.view.View

object TopBarDialogInit : Function1<View, Unit> {
    override fun invoke(p1: View) {}
}
