/*
 * Sets vipType to 6 on the MianView, then shows the pay-type bottom view.
 */
package com.selnorio.peiqiandroid.module.main

import android.view.View

import kotlinx.coroutines.experimental.CoroutineScope

suspend fun MianView.remindVipType6(scope: CoroutineScope, view: View?) {
    vipType = 6
    showPayTypeBottomView()
}
