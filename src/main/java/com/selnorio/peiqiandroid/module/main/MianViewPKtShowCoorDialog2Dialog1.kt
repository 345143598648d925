package com.selnorio.peiqiandroid.module.main

import android.view.View

/**
 * @see com.selnorio.peiqiandroid.module.main.showCoorDialog
 */
val showCoorDialog2Dialog1 = {it:View -> }
