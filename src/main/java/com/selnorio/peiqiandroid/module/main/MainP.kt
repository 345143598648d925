/*
 * Wires the bottom navigation of MainActivity for four tabs (home, study, train and fight) using
 * lambdas that restyle the tab bar and swap the page in fl_content. Each tab view gets two lambdas
 * through radio. The first puts only that tab back to its default icon, blank label and no
 * animation. The second resets the other three tabs the same way, plays a sound, marks this tab as
 * selected with its label and the nav_out animation, and then puts mainView, studyView, trainView
 * or fightView into fl_content. All four second lambdas share a captured index of the last tab
 * chosen, but only the home tab reads it.
 */
package com.selnorio.peiqiandroid.module.main

import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.renlalix.base_lib.base.addView
import com.selnorio.peiqiandroid.R
import com.selnorio.peiqiandroid.module.MainActivity
import com.selnorio.peiqiandroid.util.SoundPlayUtils
import com.selnorio.peiqiandroid.util.TimeUtil
import com.ppx.kotlin.utils.inject.notifyAny
import com.ppx.kotlin.utils.inject.radio

/**
 * The activity's layout must already be set, because the id lookups are cast or used without null
 * checks. i is used only in the final call.
 */
fun MainActivity.initBottom(i: Int) {
        var currentTabIndex = -1 // 当前选中的Tab索引，初始为-1表示未选中
        // The radio lambdas have a View receiver, so activity members are reached through this@initBottom
        (findViewById(R.id.home) as View).radio({
            // Returns the home tab to its unselected look: default background, empty label and any
            // running icon animation cleared.
            this@initBottom.findViewById<ImageView>(R.id.iv_home_bg).setImageResource(R.mipmap.icon_tab_default)
            this@initBottom.findViewById<TextView>(R.id.tv_nav_home).setText("")
            this@initBottom.findViewById<ImageView>(R.id.iv_home).clearAnimation()
        }, {
            // The other three tabs are reset before this one is marked, so after this lambda only
            // the home tab shows icon_tab_select.
            this@initBottom.findViewById<ImageView>(R.id.iv_study_bg).setImageResource(R.mipmap.icon_tab_default)
            this@initBottom.findViewById<TextView>(R.id.tv_nav_study).setText("")
            this@initBottom.findViewById<ImageView>(R.id.iv_study).clearAnimation()

            this@initBottom.findViewById<ImageView>(R.id.iv_train_bg).setImageResource(R.mipmap.icon_tab_default)
            this@initBottom.findViewById<TextView>(R.id.tv_nav_train).setText("")
            this@initBottom.findViewById<ImageView>(R.id.iv_train).clearAnimation()

            this@initBottom.findViewById<ImageView>(R.id.iv_fight_bg).setImageResource(R.mipmap.icon_tab_default)
            this@initBottom.findViewById<TextView>(R.id.tv_nav_fight).setText("")
            this@initBottom.findViewById<ImageView>(R.id.iv_fight).clearAnimation()

            // Every tab plays the same SoundPlayUtils id when it is selected.
            SoundPlayUtils.play(6)
            this@initBottom.findViewById<ImageView>(R.id.iv_home_bg).setImageResource(R.mipmap.icon_tab_select)
            this@initBottom.findViewById<TextView>(R.id.tv_nav_home).setText(getString(R.string.nav_peiqi))
            // The animation is loaded again on each selection, with the activity as context, and
            // runs only on the home icon.
            val bottomToTopAnim: Animation = AnimationUtils.loadAnimation(this@initBottom, R.anim.nav_out)
            this@initBottom.findViewById<ImageView>(R.id.iv_home).startAnimation(bottomToTopAnim)

            // Only while the index is still -1 (no second lambda has run yet) is the page shown at
            // once. For example, choosing home first puts mainView into fl_content immediately,
            // but choosing home after study (index 1) waits for the timer callback.
            if (currentTabIndex == -1) {
                // Clearing before adding keeps exactly one page in fl_content.
                this@initBottom.findViewById<FrameLayout>(R.id.fl_content).removeAllViews()
                this@initBottom.findViewById<FrameLayout>(R.id.fl_content).addView(this@initBottom.mainView)
            } else {
                // The swap is deferred until TimeUtil.startTimerNavIcon runs the block. The index
                // below is updated before that happens.
                TimeUtil.startTimerNavIcon {
                    this@initBottom.findViewById<FrameLayout>(R.id.fl_content).removeAllViews()
                    this@initBottom.findViewById<FrameLayout>(R.id.fl_content).addView(this@initBottom.mainView)
                }
            }
            // The index is set synchronously, so a tab chosen while a deferred swap is still
            // pending already sees 0.
            currentTabIndex = 0

        })
        (findViewById(R.id.study) as View).radio({
            // This is the same single-tab reset as in the home tab's first lambda, applied to
            // study.
            this@initBottom.findViewById<ImageView>(R.id.iv_study_bg).setImageResource(R.mipmap.icon_tab_default)
            this@initBottom.findViewById<TextView>(R.id.tv_nav_study).setText("")
            this@initBottom.findViewById<ImageView>(R.id.iv_study).clearAnimation()
        }, {
            // Study mirrors home except that it never checks the index, so its page swap is always
            // deferred through the timer, even when study is the first tab chosen.
            this@initBottom.findViewById<ImageView>(R.id.iv_home_bg).setImageResource(R.mipmap.icon_tab_default)
            this@initBottom.findViewById<TextView>(R.id.tv_nav_home).setText("")
            this@initBottom.findViewById<ImageView>(R.id.iv_home).clearAnimation()

            this@initBottom.findViewById<ImageView>(R.id.iv_train_bg).setImageResource(R.mipmap.icon_tab_default)
            this@initBottom.findViewById<TextView>(R.id.tv_nav_train).setText("")
            this@initBottom.findViewById<ImageView>(R.id.iv_train).clearAnimation()

            this@initBottom.findViewById<ImageView>(R.id.iv_fight_bg).setImageResource(R.mipmap.icon_tab_default)
            this@initBottom.findViewById<TextView>(R.id.tv_nav_fight).setText("")
            this@initBottom.findViewById<ImageView>(R.id.iv_fight).clearAnimation()

            SoundPlayUtils.play(6)
            this@initBottom.findViewById<ImageView>(R.id.iv_study_bg).setImageResource(R.mipmap.icon_tab_select)
            this@initBottom.findViewById<TextView>(R.id.tv_nav_study).setText(getString(R.string.nav_study))
            val bottomToTopAnim: Animation = AnimationUtils.loadAnimation(this@initBottom, R.anim.nav_out)
            this@initBottom.findViewById<ImageView>(R.id.iv_study).startAnimation(bottomToTopAnim)

            // The icon animation above starts right away, while the switch to studyView waits for
            // the timer block.
            TimeUtil.startTimerNavIcon {
                this@initBottom.findViewById<FrameLayout>(R.id.fl_content).removeAllViews()
                this@initBottom.findViewById<FrameLayout>(R.id.fl_content).addView(this@initBottom.studyView)
            }
            // This branch writes the index but never reads it. The value only changes what the
            // home lambda does next.
            currentTabIndex = 1

        })
        (findViewById(R.id.train) as View).radio({
            // Returns the train tab alone to its default background, empty label and no animation.
            this@initBottom.findViewById<ImageView>(R.id.iv_train_bg).setImageResource(R.mipmap.icon_tab_default)
            this@initBottom.findViewById<TextView>(R.id.tv_nav_train).setText("")
            this@initBottom.findViewById<ImageView>(R.id.iv_train).clearAnimation()
        }, {
            // The same three-tab reset as in the other branches, with train left out so that it
            // can be marked next.
            this@initBottom.findViewById<ImageView>(R.id.iv_home_bg).setImageResource(R.mipmap.icon_tab_default)
            this@initBottom.findViewById<TextView>(R.id.tv_nav_home).setText("")
            this@initBottom.findViewById<ImageView>(R.id.iv_home).clearAnimation()

            this@initBottom.findViewById<ImageView>(R.id.iv_study_bg).setImageResource(R.mipmap.icon_tab_default)
            this@initBottom.findViewById<TextView>(R.id.tv_nav_study).setText("")
            this@initBottom.findViewById<ImageView>(R.id.iv_study).clearAnimation()

            this@initBottom.findViewById<ImageView>(R.id.iv_fight_bg).setImageResource(R.mipmap.icon_tab_default)
            this@initBottom.findViewById<TextView>(R.id.tv_nav_fight).setText("")
            this@initBottom.findViewById<ImageView>(R.id.iv_fight).clearAnimation()

            SoundPlayUtils.play(6)
            this@initBottom.findViewById<ImageView>(R.id.iv_train_bg).setImageResource(R.mipmap.icon_tab_select)
            this@initBottom.findViewById<TextView>(R.id.tv_nav_train).setText(getString(R.string.nav_train))
            val bottomToTopAnim: Animation = AnimationUtils.loadAnimation(this@initBottom, R.anim.nav_out)
            this@initBottom.findViewById<ImageView>(R.id.iv_train).startAnimation(bottomToTopAnim)

            // Like study, train always replaces fl_content's children inside the timer block
            // rather than immediately.
            TimeUtil.startTimerNavIcon {
                this@initBottom.findViewById<FrameLayout>(R.id.fl_content).removeAllViews()
                this@initBottom.findViewById<FrameLayout>(R.id.fl_content).addView(this@initBottom.trainView)
            }

            // Setting the index to 2 means a later home selection takes the deferred path.
            currentTabIndex = 2
        })
        (findViewById(R.id.fight) as View).radio({
            // Returns the fight tab alone to its default look.
            this@initBottom.findViewById<ImageView>(R.id.iv_fight_bg).setImageResource(R.mipmap.icon_tab_default)
            this@initBottom.findViewById<TextView>(R.id.tv_nav_fight).setText("")
            this@initBottom.findViewById<ImageView>(R.id.iv_fight).clearAnimation()
        }, {
            // Home, study and train are reset before fight gets the selected background and label.
            this@initBottom.findViewById<ImageView>(R.id.iv_home_bg).setImageResource(R.mipmap.icon_tab_default)
            this@initBottom.findViewById<TextView>(R.id.tv_nav_home).setText("")
            this@initBottom.findViewById<ImageView>(R.id.iv_home).clearAnimation()

            this@initBottom.findViewById<ImageView>(R.id.iv_study_bg).setImageResource(R.mipmap.icon_tab_default)
            this@initBottom.findViewById<TextView>(R.id.tv_nav_study).setText("")
            this@initBottom.findViewById<ImageView>(R.id.iv_study).clearAnimation()

            this@initBottom.findViewById<ImageView>(R.id.iv_train_bg).setImageResource(R.mipmap.icon_tab_default)
            this@initBottom.findViewById<TextView>(R.id.tv_nav_train).setText("")
            this@initBottom.findViewById<ImageView>(R.id.iv_train).clearAnimation()

            SoundPlayUtils.play(6)
            this@initBottom.findViewById<ImageView>(R.id.iv_fight_bg).setImageResource(R.mipmap.icon_tab_select)
            this@initBottom.findViewById<TextView>(R.id.tv_nav_fight).setText(getString(R.string.nav_fight))
            val bottomToTopAnim: Animation = AnimationUtils.loadAnimation(this@initBottom, R.anim.nav_out)
            this@initBottom.findViewById<ImageView>(R.id.iv_fight).startAnimation(bottomToTopAnim)

            // The swap to fightView is deferred the same way as for study and train.
            TimeUtil.startTimerNavIcon {
                this@initBottom.findViewById<FrameLayout>(R.id.fl_content).removeAllViews()
                this@initBottom.findViewById<FrameLayout>(R.id.fl_content).addView(this@initBottom.fightView)
            }

            // This is the last index value the tabs use. Values run from 0 to 3, with -1 only
            // before any second lambda has run.
            currentTabIndex = 3
        })
        (findViewById(R.id.main) as View).notifyAny(i)
}
