/*
 * Singleton supplier that returns the dialog_free_vip_view layout resource id on each call.
 */
package com.selnorio.peiqiandroid.module.main

import com.selnorio.peiqiandroid.R

internal object FreeVipViewLayout : () -> Int {

    override fun invoke() = R.layout.dialog_free_vip_view
}
