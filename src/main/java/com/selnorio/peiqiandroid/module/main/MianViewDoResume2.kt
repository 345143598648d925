/*
 * Sets vipType to 1, then opens the pay-type bottom view.
 */
package com.selnorio.peiqiandroid.module.main

//月会员
class MianViewDoResume2 (private val mianView: MianView){
    fun run() {
        mianView.vipType = 1
        mianView.showPayTypeBottomView()
    }
}
