/*
 * Acts as a no-argument function that returns the dialog_two_sure_view layout resource ID.
 */
package com.selnorio.peiqiandroid.module.train

import com.selnorio.peiqiandroid.R

internal object InitOnClick8Layout : () -> Int { override fun invoke() = R.layout.dialog_two_sure_view }
