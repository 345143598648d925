package com.selnorio.peiqiandroid.module.fight

import com.selnorio.peiqiandroid.R

/**
 * This is a lambda, not a constant, so callers must invoke it to get the layout id.
 */
val TwoSureDialogLayout = { R.layout.dialog_two_sure_view }
