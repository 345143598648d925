/*
 * Holds a file-private lambda returning the layout id R.layout.dialog_free_vip_view.
 */
package com.selnorio.peiqiandroid.module.main

import com.selnorio.peiqiandroid.R

private val freeVipLayout = { R.layout.dialog_free_vip_view }
