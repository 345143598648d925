/*
 * Stores 1 in mianView.vipType and then opens the pay-type bottom view, in that order.
 */
package com.selnorio.peiqiandroid.module.main

import android.view.View
import kotlinx.coroutines.experimental.CoroutineScope

class MianViewRemindVipPastLambda2(private val mianView: MianView)
{
    fun CoroutineScope.invoke(container: View?)
    {
        mianView.vipType = 1
        mianView.showPayTypeBottomView()
    }
}
