/*
 * Click handler that puts the home tab back into its unselected look, undoing what SelectHomeTab
 * sets: default background, blank label, and no running icon animation.
 */
package com.selnorio.peiqiandroid.module.main

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.selnorio.peiqiandroid.R
import com.selnorio.peiqiandroid.module.MainActivity
import kotlin.jvm.internal.Ref

class ResetHomeTab(
    private val activity: MainActivity,
    private val currentTabIndex: Ref.IntRef
) : (View) -> Unit {
    override fun invoke(p1: View) {
                //恢复tab动画效果
                activity.findViewById<ImageView>(R.id.iv_home_bg).setImageResource(R.mipmap.icon_tab_default)
                activity.findViewById<TextView>(R.id.tv_nav_home).text = ""
                // Cancels the nav_out animation that SelectHomeTab starts on this icon.
                activity.findViewById<ImageView>(R.id.iv_home).clearAnimation()
    }
}
