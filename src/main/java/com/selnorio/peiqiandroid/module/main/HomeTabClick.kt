/*
 * Handles a click on the home tab. The study, train and fight tabs are reset and the home tab is
 * marked selected with the nav_out animation. Then activity.mainView replaces whatever fl_content
 * holds. currentTabIndex comes from the caller and is read before it is set to 0.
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

class HomeTabClick(private val activity: MainActivity, private val currentTabIndex: Ref.IntRef) : (View) -> Unit {
    override fun invoke(view: View) {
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
        //选中
        activity.findViewById<ImageView>(R.id.iv_home_bg).setImageResource(R.mipmap.icon_tab_select)
        activity.findViewById<TextView>(R.id.tv_nav_home).text = activity.getString(R.string.nav_peiqi)
        val anim = AnimationUtils.loadAnimation(activity, R.anim.nav_out)
        activity.findViewById<ImageView>(R.id.iv_home).startAnimation(anim)
        // An index of -1 is never written by either shown handler and is treated as the initial
        // state, so the main view goes in immediately instead of through the callback.
        if(currentTabIndex.element==-1){
            activity.findViewById<FrameLayout>(R.id.fl_content).removeAllViews()
            activity.findViewById<FrameLayout>(R.id.fl_content).addView(activity.mainView)
        }else{
            // Any other index, including 0 when home is tapped again, defers removeAllViews and
            // addView to the startTimerNavIcon callback.
            TimeUtil.startTimerNavIcon{
                activity.findViewById<FrameLayout>(R.id.fl_content).removeAllViews()
                activity.findViewById<FrameLayout>(R.id.fl_content).addView(activity.mainView)
        }
        }
        // This must stay after the -1 check, because setting it first would make that check never
        // true.
        currentTabIndex.element=0
    }
}
