/*
 * Supplies the dialog_top_bar_2 layout id, which showUserTopDanDialog inflates.
 */
package com.selnorio.peiqiandroid.module.fight

import com.selnorio.peiqiandroid.R

internal object TopBar2LayoutProvider : () -> Int by { R.layout.dialog_top_bar_2 }
