package com.selnorio.peiqiandroid.module.train

import com.selnorio.peiqiandroid.R

/**
 * Supplies the layout id for the third bar dialog wherever an () -> Int is expected.
 */
internal object DanBarDialog3Layout : () -> Int {
    override fun invoke() = R.layout.dialog_top_bar_3
}
