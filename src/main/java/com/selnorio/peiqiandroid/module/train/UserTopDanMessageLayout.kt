/*
 * Supplies the layout resource dialog_top_bar_1 as an Int each time it is invoked.
 */
package com.selnorio.peiqiandroid.module.train

import com.selnorio.peiqiandroid.R

internal object UserTopDanMessageLayout:()->Int{
    override fun invoke(): Int =R.layout.dialog_top_bar_1
}
