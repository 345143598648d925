/*
 * Selects the five-minute rule: stores 1 in FightView.rule, clears the 15- and 30-minute icons,
 * then animates the 5-minute icon with nav_time_out.
 */
package com.selnorio.peiqiandroid.module.fight

import android.view.View
import android.view.animation.AnimationUtils
import android.widget.ImageView
import com.selnorio.peiqiandroid.R
import com.selnorio.peiqiandroid.util.SoundPlayUtils

internal suspend fun View.selectFiveMinuteRuleAction(fightView: FightView) {
    SoundPlayUtils.play(4)
    fightView.rule = 1
    // Icons are found under this View, not under fightView.
    findViewById<ImageView>(R.id.iv_fight_time_15min).clearAnimation()
    findViewById<ImageView>(R.id.iv_fight_time_30min).clearAnimation()
    findViewById<ImageView>(R.id.iv_fight_time_5min).startAnimation(AnimationUtils.loadAnimation(fightView.context, R.anim.nav_time_out))
}
