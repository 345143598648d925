/*
 * Supplies the dialog_top_bar_3 layout id as a no-argument function.
 */
package com.selnorio.peiqiandroid.module.train

import com.selnorio.peiqiandroid.R

object DanBarDialog3Layout:()-> Int{
    override fun invoke() = R.layout.dialog_top_bar_3
}
