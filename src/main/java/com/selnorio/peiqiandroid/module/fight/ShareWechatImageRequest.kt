/*
 * Starts the image-share flow. It plays sound 4 and shows a toast on the activity, then requests
 * the game's share URL through ConnectApi and passes the response to ShareWechatImageCallback.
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

fun CoroutineScope.shareWechatImageRequest(view: View?, activity: MyChessActivity, chessData: MyChessData) {
    SoundPlayUtils.play(4)
    activity.toast("正在生成图片 请稍等")
    // userId is read through a safe call, so a null userInfo sends null as the user id.
    call(load(ConnectApi::class.java).gameWechatUrl(activity.userInfo?.userId, chessData.gameId), ShareWechatImageCallback(activity))
}
