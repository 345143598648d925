/*
 * Asks the server for the share image path of the current user and problem, then fetches that
 * image as a bitmap on a new thread and shares it to the WeChat timeline.
 */
package com.selnorio.peiqiandroid.module.train

import com.renlalix.base_lib.net.call
import com.renlalix.base_lib.net.load
import com.renlalix.base_lib.show.toast.toast
import com.renlalix.base_lib.wx.shareWXSceneTimeline
import com.selnorio.peiqiandroid.service.ConnectApi
import com.selnorio.peiqiandroid.util.SoundPlayUtils
import com.selnorio.peiqiandroid.util.VerdictDanUtil
import kotlinx.coroutines.experimental.CoroutineScope

internal fun VideoProblemActivity.shareTrainResultImage(scope: CoroutineScope) {
    SoundPlayUtils.play(4)
    toast("正在生成图片 请稍等")
    val service = scope.load(ConnectApi::class.java)
    // A missing user or problem is passed to the request as null rather than stopping the share.
    val call = service.problemWechatUrl(userInfo?.userId, problemData?.problemId?.toLong())
    call.call {
        Thread {
            // The response data is turned into text and appended to the fixed host path.
            val ourl = data.toString()
            val myBitmap = VerdictDanUtil.getBitmap("http://api.learning-app.example/$ourl")
            shareWXSceneTimeline("", "", "", 0, myBitmap)
        }.start()
    }
}
