/*
 * Starts a match: logs, plays sound 4, caches the current rule, then starts FightConnectActivity.
 */
package com.selnorio.peiqiandroid.module.fight

import android.content.Intent
import com.renlalix.base_lib.data.cache.Cache
import com.renlalix.base_lib.show.log.logi
import com.selnorio.peiqiandroid.util.SoundPlayUtils
import kotlinx.coroutines.experimental.CoroutineScope

suspend fun FightView.startFightConnectAction(scope: CoroutineScope) {
    scope.logi("BApplication  开始匹配 ")
    SoundPlayUtils.play(4)
    val data = rule

    // Key joins the receiver's runtime class name, "to", FightConnectActivity's full name and
    // "-data"; it is stored before the activity starts.
    Cache.putCache(this@startFightConnectAction.javaClass.name + "to" + FightConnectActivity::class.java.name + "-data", data)

    context.startActivity(Intent(context, FightConnectActivity::class.java))

}
