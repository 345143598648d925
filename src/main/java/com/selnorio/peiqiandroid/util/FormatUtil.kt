package com.selnorio.peiqiandroid.util

import android.content.Context
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View

object FormatUtil {
    /** True on a tablet-sized screen. */
    @JvmStatic
    fun isPad(context: Context): Boolean =
        (context.resources.configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE

    /** The view as drawn now. */
    @JvmStatic
    fun getViewBitmap(v: View): Bitmap {
        val bitmap = Bitmap.createBitmap(maxOf(v.width, 1), maxOf(v.height, 1), Bitmap.Config.ARGB_8888)
        v.draw(Canvas(bitmap))
        return bitmap
    }

    /** The side of the try board in dp: two thirds of the screen's shorter side. */
    @JvmStatic
    fun getTryBoardSize(context: Context): Int {
        val config = context.resources.configuration
        return minOf(config.screenWidthDp, config.screenHeightDp) * 2 / 3
    }
}
