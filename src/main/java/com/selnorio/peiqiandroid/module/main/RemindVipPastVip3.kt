/*
 * Sets vipType to 3, then shows the payment-type bottom view.
 */
package com.selnorio.peiqiandroid.module.main

fun MianView.remindVipPastVip3() {
        vipType = 3
        showPayTypeBottomView()
    }
