package com.selnorio.peiqiandroid.module.train

import com.renlalix.base_lib.net.call
import com.renlalix.base_lib.net.load
import com.renlalix.base_lib.show.toast.toast
import com.renlalix.base_lib.wx.shareWXSceneTimeline
import com.selnorio.peiqiandroid.service.ConnectApi
import com.selnorio.peiqiandroid.util.SoundPlayUtils
import com.selnorio.peiqiandroid.util.VerdictDanUtil
import kotlinx.coroutines.experimental.CoroutineScope

internal fun VideoProblemActivity.shareProblemImage(scope: CoroutineScope) {
    SoundPlayUtils.play(4)

    toast("正在生成图片 请稍等")
    //点击分享按钮 获取分享图片

    val service = scope.load(ConnectApi::class.java)
    val call = service.problemWechatUrl(userInfo?.userId, problemData?.problemId?.toLong())

    call.call {
        // The bitmap is fetched on a separate thread because getBitmap takes a network URL, and
        // Android forbids network access on the main thread.
        Thread {
            // The returned data is used as a path under the fixed API host.
            val url = data.toString()
            val myBitmap = VerdictDanUtil.getBitmap("http://api.learning-app.example/$url")

            shareWXSceneTimeline("", "", "", 0, myBitmap)
        }.start()
    }
}
