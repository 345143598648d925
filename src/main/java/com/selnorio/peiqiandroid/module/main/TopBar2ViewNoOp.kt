/*
 * View callback for the second top bar that leaves the view unchanged.
 */
package com.selnorio.peiqiandroid.module.main

import android.view.View

object TopBar2ViewNoOp : (View) -> Unit {
    override fun invoke(view: View) {
    }
}
