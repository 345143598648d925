package com.selnorio.peiqiandroid.util

import android.content.Context
import android.content.res.Configuration

object FormatUtil {
    /** True on a tablet-sized screen. */
    @JvmStatic
    fun isPad(context: Context): Boolean =
        (context.resources.configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE

    /** The side of the try board in dp: two thirds of the screen's shorter side. */
    @JvmStatic
    fun getTryBoardSize(context: Context): Int {
        val config = context.resources.configuration
        return minOf(config.screenWidthDp, config.screenHeightDp) * 2 / 3
    }
}
