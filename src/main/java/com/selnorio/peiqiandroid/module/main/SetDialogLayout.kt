/*
 * Returns the dialog_view_set layout id, exposed as a function reference value.
 */
package com.selnorio.peiqiandroid.module.main

import com.selnorio.peiqiandroid.R

fun setDialogLayout() = R.layout.dialog_view_set
val SetDialogLayout=  ::setDialogLayout
