package com.selnorio.peiqiandroid.module.fight

import com.selnorio.peiqiandroid.R

/**
 * Supplies the layout resource id for the third top-bar dialog.
 */
internal val DialogTopBar3Layout: () -> Int = { R.layout.dialog_top_bar_3 }
