/*
 * Returns the dialog_xieyi_view layout id, exposed as a function reference value.
 */
package com.selnorio.peiqiandroid.module.main

import com.selnorio.peiqiandroid.R

fun xieyiLayout() = R.layout.dialog_xieyi_view
val XieyiLayout=  ::xieyiLayout
