/*
 * Click handler that makes the study tab the selected item of the bottom navigation. It first
 * resets the home, train and fight items to the default background, an empty caption and no
 * animation. It then plays sound 6 through SoundPlayUtils and highlights the study item with the
 * selected background, its caption and the nav_out icon animation. Swapping the activity's
 * studyView into fl_content is passed as a callback to TimeUtil.startTimerNavIcon, and the shared
 * currentTabIndex is then set to 1.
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

internal class SelectStudyTab(
    private val activity: MainActivity,
    private val currentTabIndex: Ref.IntRef
) : Lambda<Unit>(1), Function1<View, Unit> {
    override operator fun invoke(it: View) {
        activity.findViewById<ImageView>(R.id.iv_home_bg).setImageResource(R.mipmap.icon_tab_default)
        val tvNavHome = activity.findViewById<TextView>(R.id.tv_nav_home)
        tvNavHome.text = ""
        activity.findViewById<ImageView>(R.id.iv_home).clearAnimation()
        activity.findViewById<ImageView>(R.id.iv_train_bg)
            .setImageResource(R.mipmap.icon_tab_default)
        val tvNavTrain = activity.findViewById<TextView>(R.id.tv_nav_train)
        tvNavTrain.text = ""
        activity.findViewById<ImageView>(R.id.iv_train).clearAnimation()
        activity.findViewById<ImageView>(R.id.iv_fight_bg)
            .setImageResource(R.mipmap.icon_tab_default)
        val tvNavFight = activity.findViewById<TextView>(R.id.tv_nav_fight)
        tvNavFight.text = ""
        activity.findViewById<ImageView>(R.id.iv_fight).clearAnimation()
        SoundPlayUtils.play(6)
        activity.findViewById<ImageView>(R.id.iv_study_bg).setImageResource(R.mipmap.icon_tab_select)
        val tvNavStudy = activity.findViewById<TextView>(R.id.tv_nav_study)
        tvNavStudy.text = activity.getString(R.string.nav_study)
        // The animation is loaded on each click and run only on the study icon; the other three
        // icons had clearAnimation called above.
        val navAnim = AnimationUtils.loadAnimation(activity, R.anim.nav_out)
        activity.findViewById<ImageView>(R.id.iv_study).startAnimation(navAnim)
        TimeUtil.startTimerNavIcon {
            // Clearing the container first means studyView replaces whichever tab view was shown,
            // so the two never stack.
            activity.findViewById<FrameLayout>(R.id.fl_content).removeAllViews()
            addView(activity.findViewById(R.id.fl_content), activity.studyView)
        }
        // Because the IntRef is shared, any handler holding the same reference reads 1 once this
        // method returns, whatever the timing of the view swap.
        currentTabIndex.element = 1
    }
}
