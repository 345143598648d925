/*
 * Provides the item_my_chess layout resource id as a no-argument function value.
 */
package com.selnorio.peiqiandroid.module.fight

import com.selnorio.peiqiandroid.R

object ItemMyChessLayout : () -> Int {
    override fun invoke() = R.layout.item_my_chess
}
