/*
 * Singleton supplier that returns the dialog_study_card_vip_view layout resource id on each call.
 */
package com.selnorio.peiqiandroid.module.main

import com.selnorio.peiqiandroid.R

internal object StudyCardVipViewLayout : () -> Int {

    override fun invoke() = R.layout.dialog_study_card_vip_view
}
