package com.selnorio.peiqiandroid.module.main

import android.view.View

/**
 * @see com.selnorio.peiqiandroid.module.main.showDuijuPingceDialog
 */
val showDuijuPingceDialog2Dialog1 = {it:View -> }
