/*
 * Shares an image of the current problem to the WeChat timeline. The server is first asked for the
 * problem's path. The returned data is appended to a fixed base URL and turned into a bitmap by
 * VerdictDanUtil, then passed to shareWXSceneTimeline with empty text fields.
 */
package com.selnorio.peiqiandroid.module.train

import android.view.View
import com.renlalix.base_lib.net.call
import com.renlalix.base_lib.net.load
import com.renlalix.base_lib.show.toast.toast
import com.renlalix.base_lib.wx.shareWXSceneTimeline
import com.selnorio.peiqiandroid.service.ConnectApi
import com.selnorio.peiqiandroid.util.SoundPlayUtils
import com.selnorio.peiqiandroid.util.VerdictDanUtil
import kotlinx.coroutines.experimental.CoroutineScope

suspend fun ClassifyTypeProblemActivity.onShareClick(scope: CoroutineScope, view: View) {
    SoundPlayUtils.play(4)
    // The toast appears right away, before the request starts.
    toast("正在生成图片 请稍等")
    val api = scope.load(ConnectApi::class.java)
    val call = api.problemWechatUrl(userInfo?.userId?.toLong(), problemData?.problemId?.toLong())
    call(call) {
        // Getting the bitmap and sharing it run on a new thread, not inside the call block itself.
        Thread(object : Runnable {
            override fun run() {
                val pic = VerdictDanUtil.getBitmap("http://api.training.example/" + data.toString())
                shareWXSceneTimeline(this@onShareClick, "", "", "", 0, pic)
            }
        }).start()
    }
}
