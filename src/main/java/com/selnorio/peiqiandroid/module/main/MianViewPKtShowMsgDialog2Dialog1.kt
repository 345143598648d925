package com.selnorio.peiqiandroid.module.main

import android.view.View

/**
 * @see com.selnorio.peiqiandroid.module.main.showMsgDialog
 */
val showMsgDialog2Dialog1 = {it:View -> }
