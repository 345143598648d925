/*
 * Sets vipType to 4, then shows the payment-type bottom view.
 */
package com.selnorio.peiqiandroid.module.main

fun MianView.remindVipPastVip4() {
        vipType = 4
        showPayTypeBottomView()
    }
