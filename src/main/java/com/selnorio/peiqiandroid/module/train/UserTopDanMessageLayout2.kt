/*
 * A function object that returns the dialog_top_bar_2 layout resource id wherever a ()->Int is
 * expected.
 */
package com.selnorio.peiqiandroid.module.train

import com.selnorio.peiqiandroid.R

internal object UserTopDanMessageLayout2:()->Int{
    override fun invoke()=R.layout.dialog_top_bar_2
}
