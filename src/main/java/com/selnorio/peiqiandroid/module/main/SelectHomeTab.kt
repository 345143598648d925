/*
 * Click handler that makes the home tab the selected one and shows the main view in the content
 * area. It first resets the study, train and fight tabs inline, using the same steps as their
 * Reset classes. It then plays a sound, highlights the home tab and starts the nav_out animation
 * on its icon. The shared currentTabIndex decides whether the content swap happens at once or
 * through TimeUtil. It is set to 0 afterwards, which sends later home clicks down the timed path
 * while it stays 0.
 */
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

/**
 * 主页切换
 */
class SelectHomeTab(
    private val activity: MainActivity,
    private val currentTabIndex: Ref.IntRef
) : (View) -> Unit {
    override fun invoke(p1: View) {
                //恢复tab动画效果
                activity.findViewById<ImageView>(R.id.iv_study_bg).setImageResource(R.mipmap.icon_tab_default)
                activity.findViewById<TextView>(R.id.tv_nav_study).text = ""
                activity.findViewById<ImageView>(R.id.iv_study).clearAnimation()
                activity.findViewById<ImageView>(R.id.iv_train_bg).setImageResource(R.mipmap.icon_tab_default)
                activity.findViewById<TextView>(R.id.tv_nav_train).text = ""
                activity.findViewById<ImageView>(R.id.iv_train).clearAnimation()
                activity.findViewById<ImageView>(R.id.iv_fight_bg).setImageResource(R.mipmap.icon_tab_default)
                activity.findViewById<TextView>(R.id.tv_nav_fight).text = ""
                activity.findViewById<ImageView>(R.id.iv_fight).clearAnimation()

                SoundPlayUtils.play(6)
                activity.findViewById<ImageView>(R.id.iv_home_bg).setImageResource(R.mipmap.icon_tab_select)
                activity.findViewById<TextView>(R.id.tv_nav_home).text =
                    activity.getString(R.string.nav_peiqi)
                val navCircleOutAnimation =
                    AnimationUtils.loadAnimation(activity as Context, R.anim.nav_out)
                activity.findViewById<ImageView>(R.id.iv_home).startAnimation(navCircleOutAnimation)

                // -1 is the no-selection value; any other index, including 0 when home is clicked
                // again, takes the timed branch.
                if (currentTabIndex.element == -1) {
                    //尚未选中任何tab时不添加延时操作
                    activity.findViewById<FrameLayout>(R.id.fl_content).removeAllViews()
                    addView(activity.findViewById<FrameLayout>(R.id.fl_content), activity.mainView)
                } else {
                    // The swap runs inside the callback, so the old content stays visible until
                    // TimeUtil invokes it.
                    TimeUtil.startTimerNavIcon {
                        activity.findViewById<FrameLayout>(R.id.fl_content).removeAllViews()
                        addView(
                            activity.findViewById<FrameLayout>(R.id.fl_content),
                            activity.mainView
                        )
                    }
                }

                //记录当前选中tab
                currentTabIndex.element = 0
    }
}
