/*
 * Logs through the given scope, plays sound 4, then starts FriendFightListActivity from the
 * FightView's context with an Intent carrying no extras.
 */
package com.selnorio.peiqiandroid.module.fight

import android.content.Intent
import com.renlalix.base_lib.show.log.logi
import com.selnorio.peiqiandroid.util.SoundPlayUtils
import kotlinx.coroutines.experimental.CoroutineScope

suspend fun FightView.openFriendFightListAction(scope: CoroutineScope) {
    scope.logi("BApplication  开始匹配 ")
    SoundPlayUtils.play(4)

    context.startActivity(Intent(context, FriendFightListActivity::class.java))

}
