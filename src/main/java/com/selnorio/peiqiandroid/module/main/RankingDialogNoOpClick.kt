/*
 * Click listener with an empty body, so clicking any view does nothing.
 */
package com.selnorio.peiqiandroid.module.main

import android.view.View

object RankingDialogNoOpClick: Function1<View, Unit> {
    override fun invoke(view: View) {
    }
}
