/*
 * Returns the dialog_top_bar_3 layout resource id each time the lambda is invoked.
 */
package com.selnorio.peiqiandroid.module.train

import com.selnorio.peiqiandroid.R

val dialogTopBar3Layout = {R.layout.dialog_top_bar_3}
