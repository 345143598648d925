package com.selnorio.peiqiandroid.module.main

import com.selnorio.peiqiandroid.R

/**
 * @see com.selnorio.peiqiandroid.module.main.showCoorDialog
 */
val showCoorDialog1 = { R.layout.dialog_view_coor }
