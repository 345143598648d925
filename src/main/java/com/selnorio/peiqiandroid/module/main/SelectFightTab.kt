/*
 * Click handler that makes the fight tab the selected item of the bottom navigation. It first
 * resets the home, study and train items to the default background, an empty caption and no
 * animation. It then plays sound 6 through SoundPlayUtils and highlights the fight item with the
 * selected background, its caption and the nav_out icon animation. Swapping the activity's
 * fightView into fl_content is passed as a callback to TimeUtil.startTimerNavIcon, and the shared
 * currentTabIndex is then set to 3.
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
import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Ref

internal class SelectFightTab(
    private val activity: MainActivity,
    private val currentTabIndex: Ref.IntRef
) : Lambda<Unit>(1), Function1<View, Unit> {
    override operator fun invoke(it: View) {
        activity.findViewById<ImageView>(R.id.iv_home_bg).setImageResource(R.mipmap.icon_tab_default)
        val tvNavHome = activity.findViewById<TextView>(R.id.tv_nav_home)
        tvNavHome.text = ""
        activity.findViewById<ImageView>(R.id.iv_home).clearAnimation()
        activity.findViewById<ImageView>(R.id.iv_study_bg)
            .setImageResource(R.mipmap.icon_tab_default)
        val tvNavStudy = activity.findViewById<TextView>(R.id.tv_nav_study)
        tvNavStudy.text = ""
        activity.findViewById<ImageView>(R.id.iv_study).clearAnimation()
        activity.findViewById<ImageView>(R.id.iv_train_bg)
            .setImageResource(R.mipmap.icon_tab_default)
        val tvNavTrain = activity.findViewById<TextView>(R.id.tv_nav_train)
        tvNavTrain.text = ""
        activity.findViewById<ImageView>(R.id.iv_train).clearAnimation()
        SoundPlayUtils.play(6)
        activity.findViewById<ImageView>(R.id.iv_fight_bg).setImageResource(R.mipmap.icon_tab_select)
        val tvNavFight = activity.findViewById<TextView>(R.id.tv_nav_fight)
        tvNavFight.text = activity.getString(R.string.nav_fight)
        // The animation is loaded on each click and run only on the chosen icon; the other three
        // icons had clearAnimation called above.
        val navAnim = AnimationUtils.loadAnimation(activity, R.anim.nav_out)
        activity.findViewById<ImageView>(R.id.iv_fight).startAnimation(navAnim)
        TimeUtil.startTimerNavIcon {
            // Removing all children first means fightView replaces the previous tab view instead
            // of stacking on top of it.
            activity.findViewById<FrameLayout>(R.id.fl_content).removeAllViews()
            addView(activity.findViewById(R.id.fl_content), activity.fightView)
        }
        // Because the IntRef is shared, other handlers holding the same reference see 3 after this
        // call returns, whatever the timing of the view swap.
        currentTabIndex.element = 3
    }
}
