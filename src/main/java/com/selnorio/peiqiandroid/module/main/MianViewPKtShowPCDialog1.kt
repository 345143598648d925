package com.selnorio.peiqiandroid.module.main

import com.selnorio.peiqiandroid.R

/**
 * @see com.selnorio.peiqiandroid.module.main.showPCDialog
 */
val showPCDialog1 = { R.layout.dialog_view_pc }
