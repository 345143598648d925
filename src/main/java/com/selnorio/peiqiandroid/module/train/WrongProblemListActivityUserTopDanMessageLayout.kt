/*
 * Supplies the layout resource used for the top bar dialog.
 */
package com.selnorio.peiqiandroid.module.train

import com.selnorio.peiqiandroid.R

internal object WrongProblemListActivityUserTopDanMessageLayout : () -> Int {
    override fun invoke(): Int {
        return R.layout.dialog_top_bar_1
    }
}
