package com.selnorio.peiqiandroid.module.main

import android.content.Context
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

class SelectStudyTab(
    private val activity: MainActivity,
    private val currentTabIndex: Ref.IntRef
) : (View) -> Unit {
    /**
     * Resets home, train and fight, highlights study and records index 1; study itself is not
     * reset, so reselecting it restarts the animation.
     */
    override fun invoke(p1: View) {
                //恢复tab动画效果
                activity.findViewById<ImageView>(R.id.iv_home_bg).setImageResource(R.mipmap.icon_tab_default)
                activity.findViewById<TextView>(R.id.tv_nav_home).text = ""
                activity.findViewById<ImageView>(R.id.iv_home).clearAnimation()
                activity.findViewById<ImageView>(R.id.iv_train_bg).setImageResource(R.mipmap.icon_tab_default)
                activity.findViewById<TextView>(R.id.tv_nav_train).text = ""
                activity.findViewById<ImageView>(R.id.iv_train).clearAnimation()
                activity.findViewById<ImageView>(R.id.iv_fight_bg).setImageResource(R.mipmap.icon_tab_default)
                activity.findViewById<TextView>(R.id.tv_nav_fight).text = ""
                activity.findViewById<ImageView>(R.id.iv_fight).clearAnimation()

                SoundPlayUtils.play(6)
                activity.findViewById<ImageView>(R.id.iv_study_bg).setImageResource(R.mipmap.icon_tab_select)
                activity.findViewById<TextView>(R.id.tv_nav_study).text =
                    activity.getString(R.string.nav_study)
                val navCircleOutAnimation =
                    AnimationUtils.loadAnimation(activity as Context, R.anim.nav_out)
                activity.findViewById<ImageView>(R.id.iv_study).startAnimation(navCircleOutAnimation)

                // Unlike home, there is no -1 check here, so even the first selection swaps the
                // page only when the timer fires.
                TimeUtil.startTimerNavIcon {
                    // Views are looked up when the timer fires; clearing first detaches studyView
                    // if it is already shown, since a view can have one parent.
                    activity.findViewById<FrameLayout>(R.id.fl_content).removeAllViews()
                    addView(
                        activity.findViewById<FrameLayout>(R.id.fl_content),
                        activity.studyView
                    )
                }
                //记录当前选中tab
                currentTabIndex.element = 1
    }
}
