/*
 * Returns the skin-detail dialog layout id, the same one UserheadLayout returns.
 */
package com.selnorio.peiqiandroid.module.main

import com.selnorio.peiqiandroid.R

fun userBadgeLayout() = R.layout.dialog_view_skin_detail
val UserBadgeLayout = ::userBadgeLayout
