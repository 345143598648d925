/*
 * Singleton supplier that returns the dialog_new_vip_view layout resource id on each call.
 */
package com.selnorio.peiqiandroid.module.main

import com.selnorio.peiqiandroid.R

internal object NewVipViewLayout : () -> Int {

    override fun invoke() = R.layout.dialog_new_vip_view
}
