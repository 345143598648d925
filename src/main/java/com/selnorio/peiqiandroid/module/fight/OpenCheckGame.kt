package com.selnorio.peiqiandroid.module.fight

import android.content.Intent
import android.view.View

import com.renlalix.base_lib.base.BaseActivity
import com.renlalix.base_lib.data.cache.Cache
import com.selnorio.peiqiandroid.model.MyChessData
import com.selnorio.peiqiandroid.util.SoundPlayUtils

import kotlinx.coroutines.experimental.CoroutineScope

fun CoroutineScope.openCheckGame(view: View?, activity: BaseActivity, chessData: MyChessData) {
    SoundPlayUtils.play(4)
    // The key joins both runtime class names, e.g.
    // "com.selnorio.peiqiandroid.module.fight.MyChessActivitytocom.selnorio.peiqiandroid.module.fight.CheckGameActivity-data".
    // It must be written before startActivity so the gameId is cached when the next screen opens.
    Cache.putCache("${activity::class.java.name}to${CheckGameActivity::class.java.name}-data", chessData.gameId)
    activity.startActivity(Intent(activity, CheckGameActivity::class.java))
}
