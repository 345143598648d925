/*
 * Starts the timeline-share flow. It plays sound 4 and shows a toast on the activity, then
 * requests the game's share URL through ConnectApi and passes the response to
 * ShareWechatTimelineCallback.
 */
package com.selnorio.peiqiandroid.module.fight

import android.view.View

import com.renlalix.base_lib.net.call
import com.renlalix.base_lib.net.load
import com.renlalix.base_lib.show.toast.toast
import com.selnorio.peiqiandroid.model.MyChessData
import com.selnorio.peiqiandroid.service.ConnectApi
import com.selnorio.peiqiandroid.util.SoundPlayUtils

import kotlinx.coroutines.experimental.CoroutineScope

fun CoroutineScope.shareWechatTimelineRequest(view: View?, activity: MyChessActivity, chessData: MyChessData) {
    SoundPlayUtils.play(4)
    activity.toast("正在生成图片 请稍等")
    // This is the same request as the image share; only the callback differs, sending the response
    // to the timeline task.
    call(load(ConnectApi::class.java).gameWechatUrl(activity.userInfo?.userId, chessData.gameId), ShareWechatTimelineCallback(activity))
}
