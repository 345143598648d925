/*
 * Returns the two-button confirmation layout id that SetDialogApplyLambda inflates.
 */
package com.selnorio.peiqiandroid.module.main

import com.selnorio.peiqiandroid.R

fun twoSureLayout() = R.layout.dialog_two_sure_view
val TwoSureLayout=  ::twoSureLayout
