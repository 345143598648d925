package com.selnorio.peiqiandroid.module.train

import com.selnorio.peiqiandroid.R

/**
 * Supplies the layout of the third top bar dialog.
 */
object DanTopBar3Layout : () -> Int {
    /**
     * Always returns the same resource id, for callers that take a layout supplier.
     */
    override fun invoke(): Int = R.layout.dialog_top_bar_3
}
