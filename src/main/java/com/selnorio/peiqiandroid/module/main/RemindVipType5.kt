/*
 * Sets vipType to 5 on the MianView, then shows the pay-type bottom view.
 */
package com.selnorio.peiqiandroid.module.main

import android.view.View

import kotlinx.coroutines.experimental.CoroutineScope

suspend fun MianView.remindVipType5(scope: CoroutineScope, view: View?) {
    vipType = 5
    showPayTypeBottomView()
}
