/*
 * Supplies the badge dialog layout's resource id as a no-argument function.
 */
package com.selnorio.peiqiandroid.base

import com.selnorio.peiqiandroid.R

object ObtainBadgeLayout:() -> Int{
    override fun invoke(): Int {
        return R.layout.dialog_obtain_badge_view
    }
}
