/*
 * Creates a new SkinView for the stored context on every call.
 */
package com.selnorio.peiqiandroid.module.main

import android.content.Context
import com.selnorio.peiqiandroid.module.main.user.SkinView

class SkinViewFactory(private val context: Context) : () -> SkinView {
    override fun invoke(): SkinView = SkinView(context)
}
