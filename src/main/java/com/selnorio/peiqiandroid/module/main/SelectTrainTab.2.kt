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

class SelectTrainTab(
    private val activity: MainActivity,
    private val currentTabIndex: Ref.IntRef
) : (View) -> Unit {
    /**
     * Resets home, study and fight, highlights train and records index 2; train itself is not
     * reset, so reselecting it restarts the animation.
     */
    override fun invoke(p1: View) {
                //恢复tab动画效果
                activity.findViewById<ImageView>(R.id.iv_home_bg).setImageResource(R.mipmap.icon_tab_default)
                activity.findViewById<TextView>(R.id.tv_nav_home).text = ""
                activity.findViewById<ImageView>(R.id.iv_home).clearAnimation()
                activity.findViewById<ImageView>(R.id.iv_study_bg).setImageResource(R.mipmap.icon_tab_default)
                activity.findViewById<TextView>(R.id.tv_nav_study).text = ""
                activity.findViewById<ImageView>(R.id.iv_study).clearAnimation()
                activity.findViewById<ImageView>(R.id.iv_fight_bg).setImageResource(R.mipmap.icon_tab_default)
                activity.findViewById<TextView>(R.id.tv_nav_fight).text = ""
                activity.findViewById<ImageView>(R.id.iv_fight).clearAnimation()

                SoundPlayUtils.play(6)
                activity.findViewById<ImageView>(R.id.iv_train_bg).setImageResource(R.mipmap.icon_tab_select)
                activity.findViewById<TextView>(R.id.tv_nav_train).text =
                    activity.getString(R.string.nav_train)
                val navCircleOutAnimation =
                    AnimationUtils.loadAnimation(activity as Context, R.anim.nav_out)
                activity.findViewById<ImageView>(R.id.iv_train).startAnimation(navCircleOutAnimation)

                // The page swap is always deferred to the timer, even when no tab was selected
                // before.
                TimeUtil.startTimerNavIcon {
                    // Clearing first detaches trainView if it is already shown, because a view
                    // with a parent cannot be added to the container again.
                    activity.findViewById<FrameLayout>(R.id.fl_content).removeAllViews()
                    addView(
                        activity.findViewById<FrameLayout>(R.id.fl_content),
                        activity.trainView
                    )
                }
                //记录当前选中tab
                currentTabIndex.element = 2
    }
}
