/*
 * Function object that returns the dialog_vip_hint layout resource id on every call.
 */
package com.selnorio.peiqiandroid.module.fight

import com.selnorio.peiqiandroid.R

object CheckVipLayout :()->Int {
    override operator fun invoke()=R.layout.dialog_vip_hint
}
