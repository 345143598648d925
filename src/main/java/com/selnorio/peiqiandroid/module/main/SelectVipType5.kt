/*
 * Sets vipType to 5, then calls showPayTypeBottomView on this MianView.
 */
package com.selnorio.peiqiandroid.module.main

internal suspend fun MianView.selectVipType5() {
    vipType = 5
    showPayTypeBottomView()
}
