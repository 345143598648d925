/*
 * Click handler that puts the fight tab back into its unselected look: default background image,
 * blank label and no running animation on the icon. The clicked view argument is not used.
 */
package com.selnorio.peiqiandroid.module.main

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.selnorio.peiqiandroid.R
import com.selnorio.peiqiandroid.module.MainActivity
import kotlin.jvm.internal.Ref

class ResetFightTab(
    private val activity: MainActivity,
    private val currentTabIndex: Ref.IntRef
) : (View) -> Unit {
    override fun invoke(p1: View) {
                //恢复tab动画效果
                activity.findViewById<ImageView>(R.id.iv_fight_bg)
                    .setImageResource(R.mipmap.icon_tab_default)
                activity.findViewById<TextView>(R.id.tv_nav_fight).text = ""
                // Stops whatever animation the icon is currently playing.
                activity.findViewById<ImageView>(R.id.iv_fight).clearAnimation()
    }
}
