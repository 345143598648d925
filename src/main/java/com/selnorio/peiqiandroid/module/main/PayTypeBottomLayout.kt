/*
 * Exposes module-wide, through an internal lambda, the layout id R.layout.bottom_pay_type_view.
 */
package com.selnorio.peiqiandroid.module.main

import com.selnorio.peiqiandroid.R

internal val payTypeBottomLayout = { R.layout.bottom_pay_type_view }
