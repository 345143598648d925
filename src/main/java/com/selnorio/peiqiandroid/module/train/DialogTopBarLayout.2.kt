package com.selnorio.peiqiandroid.module.train

import com.selnorio.peiqiandroid.R

/**
 * Supplies the layout of the top bar dialog.
 */
internal object DialogTopBarLayout: () -> Int {
    /**
     * The same layout id is returned on every call.
     */
    override fun invoke() = R.layout.dialog_top_bar_1
}
