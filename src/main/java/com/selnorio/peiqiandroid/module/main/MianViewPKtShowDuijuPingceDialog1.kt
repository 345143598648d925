package com.selnorio.peiqiandroid.module.main

import com.selnorio.peiqiandroid.R

/**
 * @see com.selnorio.peiqiandroid.module.main.showDuijuPingceDialog
 */
val showDuijuPingceDialog1 = { R.layout.dialog_view_duiju }
