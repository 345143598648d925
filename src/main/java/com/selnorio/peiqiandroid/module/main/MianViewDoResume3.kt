/*
 * Sets vipType to 2, then opens the pay-type bottom view.
 */
package com.selnorio.peiqiandroid.module.main

//半年会员
class MianViewDoResume3 (private val mianView: MianView){
    fun run() {
        mianView.vipType = 2
        mianView.showPayTypeBottomView()
    }
}
