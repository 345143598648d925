/*
 * Click handler that plays a button sound, shows a "generating image" toast, then asks ConnectApi
 * for a value tied to the current user and problem. When the call answers, a background thread
 * builds a bitmap from that value and shares it to the WeChat timeline.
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

class BreakthroughActivityInitOnClick2(private val activity: BreakthroughActivity) : suspend CoroutineScope.(View) -> Unit {
    override suspend fun invoke(scope: CoroutineScope, view: View) {
        //播放按钮声音
        SoundPlayUtils.play(4)
        //轻提示
        activity.toast("正在生成图片 请稍等")
        val connectApi = scope.load(ConnectApi::class.java)
        // Both ids are read through safe calls, so either may be null here. The problem id is
        // converted to Long before the request.
        connectApi.problemWechatUrl(activity.userInfo?.userId, activity.problemData?.problemId?.toLong()).call {
            // Download the image and share it off the main thread
            Thread {
                // The response data is turned into text and appended to the fixed base address
                // before the image is fetched.
                val msg = VerdictDanUtil.getBitmap("http://api.school.example/" + data.toString())
                // The image goes in as the last argument, after three empty strings and 0.
                activity.shareWXSceneTimeline("", "", "", 0, msg)
            }.start()
        }
    }
}
