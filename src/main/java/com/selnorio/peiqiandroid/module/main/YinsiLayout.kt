/*
 * Returns the dialog_yinsi_view layout id, exposed as a function reference value.
 */
package com.selnorio.peiqiandroid.module.main

import com.selnorio.peiqiandroid.R

fun yinsiLayout() = R.layout.dialog_yinsi_view
val YinsiLayout=  ::yinsiLayout
