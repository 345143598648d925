package com.selnorio.peiqiandroid.module.train

import com.selnorio.peiqiandroid.R

/**
 * Supplies the same layout id as a function, the form inflate takes.
 */
object DialogTwoSureLayout : () -> Int {
    override fun invoke(): Int = R.layout.dialog_two_sure_view
}
