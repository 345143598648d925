/*
 * Plays sound 5, then starts MyChessActivity from the FightView's context; takes no scope and logs
 * nothing.
 */
package com.selnorio.peiqiandroid.module.fight

import android.content.Intent
import com.selnorio.peiqiandroid.util.SoundPlayUtils

internal suspend fun FightView.openMyChessAction() {
    SoundPlayUtils.play(5)
    context.startActivity(Intent(context, MyChessActivity::class.java))
}
