/*
 * Holds a file-private lambda returning the layout id R.layout.dialog_new_vip_view_ours.
 */
package com.selnorio.peiqiandroid.module.main

import com.selnorio.peiqiandroid.R

private val newVipOursLayout = { R.layout.dialog_new_vip_view_ours }
