/*
 * Holds a file-private lambda returning the layout id R.layout.dialog_study_card_vip_view.
 */
package com.selnorio.peiqiandroid.module.main

import com.selnorio.peiqiandroid.R

private val studyCardVipLayout = { R.layout.dialog_study_card_vip_view }
