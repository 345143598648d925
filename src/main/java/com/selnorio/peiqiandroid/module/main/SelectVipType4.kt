/*
 * Sets vipType to 4, then calls showPayTypeBottomView on this MianView.
 */
package com.selnorio.peiqiandroid.module.main

internal suspend fun MianView.selectVipType4() {
    vipType = 4
    showPayTypeBottomView()
}
