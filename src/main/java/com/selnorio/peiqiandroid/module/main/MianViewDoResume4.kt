/*
 * Sets vipType to 3, then opens the pay-type bottom view.
 */
package com.selnorio.peiqiandroid.module.main

class MianViewDoResume4 (private val mianView: MianView){
    fun run() {
        mianView.vipType = 3
        mianView.showPayTypeBottomView()
    }
}
