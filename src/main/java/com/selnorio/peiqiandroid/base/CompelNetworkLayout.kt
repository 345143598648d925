/*
 * Supplies the two-button confirmation layout's resource id as a no-argument function.
 */
package com.selnorio.peiqiandroid.base

import com.selnorio.peiqiandroid.R

object CompelNetworkLayout: () -> Int{
    override fun invoke(): Int {
        return R.layout.dialog_two_sure_view
    }
}
