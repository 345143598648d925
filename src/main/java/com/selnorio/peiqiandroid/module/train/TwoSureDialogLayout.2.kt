package com.selnorio.peiqiandroid.module.train

import com.selnorio.peiqiandroid.R

/**
 * A getter returning a lambda; callers invoke it for the layout id.
 */
inline val TwoSureDialogLayout: () -> Int
    get() = { R.layout.dialog_two_sure_view }
