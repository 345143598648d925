/*
 * Returns the skin-detail dialog layout id, the same one UserBadgeLayout returns.
 */
package com.selnorio.peiqiandroid.module.main

import com.selnorio.peiqiandroid.R

fun userheadLayout() = R.layout.dialog_view_skin_detail
val UserheadLayout = ::userheadLayout
