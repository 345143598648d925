/*
 * Handles a click on MainActivity's fight tab. It resets the home, study and train tabs to the
 * default background, a blank label and no animation, then gives the fight tab the selected
 * background, its label and the nav_out animation. The swap of fl_content to activity.fightView is
 * handed to TimeUtil.startTimerNavIcon as a callback, and the shared currentTabIndex is set to 3.
 */
package com.selnorio.peiqiandroid.module.main

import android.view.View
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.renlalix.base_lib.base.addView
import com.selnorio.peiqiandroid.R
import com.selnorio.peiqiandroid.module.MainActivity
import com.selnorio.peiqiandroid.util.SoundPlayUtils
import com.selnorio.peiqiandroid.util.TimeUtil
import kotlin.jvm.internal.Ref

class FightTabClick(private val activity: MainActivity, private val currentTabIndex: Ref.IntRef) : (View) -> Unit {
    override fun invoke(view: View) {
        activity.findViewById<ImageView>(R.id.iv_home_bg).setImageResource(R.mipmap.icon_tab_default)
        activity.findViewById<TextView>(R.id.tv_nav_home).text = ""
        activity.findViewById<ImageView>(R.id.iv_home).clearAnimation()
        activity.findViewById<ImageView>(R.id.iv_study_bg).setImageResource(R.mipmap.icon_tab_default)
        activity.findViewById<TextView>(R.id.tv_nav_study).text = ""
        activity.findViewById<ImageView>(R.id.iv_study).clearAnimation()
        activity.findViewById<ImageView>(R.id.iv_train_bg).setImageResource(R.mipmap.icon_tab_default)
        activity.findViewById<TextView>(R.id.tv_nav_train).text = ""
        activity.findViewById<ImageView>(R.id.iv_train).clearAnimation()
        SoundPlayUtils.play(6)
        //选中
        activity.findViewById<ImageView>(R.id.iv_fight_bg).setImageResource(R.mipmap.icon_tab_select)
        // Only the selected tab shows a label, because each other tab's text is cleared to an
        // empty string above.
        activity.findViewById<TextView>(R.id.tv_nav_fight).text = activity.getString(R.string.nav_fight)
        val anim = AnimationUtils.loadAnimation(activity, R.anim.nav_out)
        activity.findViewById<ImageView>(R.id.iv_fight).startAnimation(anim)
        TimeUtil.startTimerNavIcon{
            activity.findViewById<FrameLayout>(R.id.fl_content).removeAllViews()
            activity.findViewById<FrameLayout>(R.id.fl_content).addView(activity.fightView)
        }
        // This is written at once, before the callback runs, so the index names this tab even
        // while the old content is still shown.
        currentTabIndex.element=3
    }
}
