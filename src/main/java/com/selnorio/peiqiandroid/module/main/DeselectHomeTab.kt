/*
 * Click handler on a View that returns the home tab item to its unselected look: default
 * background image, empty caption, and the icon's animation cleared.
 */
package com.selnorio.peiqiandroid.module.main

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.selnorio.peiqiandroid.R
import com.selnorio.peiqiandroid.module.MainActivity
import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Ref

internal class DeselectHomeTab(
    private val activity: MainActivity, private val currentTabIndex: Ref.IntRef
) : Lambda<Unit>(1),
    Function1<View, Unit> {
    override operator fun invoke(it: View) {
        activity.findViewById<ImageView>(R.id.iv_home_bg).setImageResource(R.mipmap.icon_tab_default)
        val tvNavHome = activity.findViewById<TextView>(R.id.tv_nav_home)
        // The caption is emptied rather than hidden, which matches how the select handlers clear
        // the captions of tabs that are not chosen.
        tvNavHome.text = ""
        activity.findViewById<ImageView>(R.id.iv_home).clearAnimation()
    }
}
