/*
 * Supplies the dialog_top_bar_3 layout resource id as a function returning Int.
 */
package com.selnorio.peiqiandroid.module.fight

import com.selnorio.peiqiandroid.R

internal object TopBar3LayoutProvider : () -> Int by { R.layout.dialog_top_bar_3 }
