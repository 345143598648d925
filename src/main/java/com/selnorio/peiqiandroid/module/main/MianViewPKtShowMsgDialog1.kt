package com.selnorio.peiqiandroid.module.main

import com.selnorio.peiqiandroid.R

/**
 * @see com.selnorio.peiqiandroid.module.main.showMsgDialog
 */
val showMsgDialog1 = { R.layout.dialog_view_msg }
