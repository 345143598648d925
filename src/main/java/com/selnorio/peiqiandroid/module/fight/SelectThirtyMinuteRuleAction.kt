/*
 * Selects the thirty-minute rule: stores 3 in FightView.rule, clears the 5- and 15-minute icons,
 * then animates the 30-minute icon with nav_time_out.
 */
package com.selnorio.peiqiandroid.module.fight

import android.view.View
import android.view.animation.AnimationUtils
import android.widget.ImageView
import com.selnorio.peiqiandroid.R
import com.selnorio.peiqiandroid.util.SoundPlayUtils

internal suspend fun View.selectThirtyMinuteRuleAction(fightView: FightView) {
    SoundPlayUtils.play(4)
    fightView.rule = 3
    // Clearing both others leaves just the chosen icon animating.
    findViewById<ImageView>(R.id.iv_fight_time_5min).clearAnimation()
    findViewById<ImageView>(R.id.iv_fight_time_15min).clearAnimation()
    findViewById<ImageView>(R.id.iv_fight_time_30min).startAnimation(AnimationUtils.loadAnimation(fightView.context, R.anim.nav_time_out))
}
