/*
 * Supplies the dialog_update_level_view layout resource id through a no-argument lambda.
 */
package com.selnorio.peiqiandroid.base

import com.selnorio.peiqiandroid.R

val updatedLevelViewLayout: () -> Int
    get() = { R.layout.dialog_update_level_view }
