/*
 * Shares a server-generated image of the current problem to WeChat. Each variant plays a sound and
 * shows a wait toast. It then asks ConnectApi.problemWechatUrl for an image path using the user
 * and problem ids. In the call block it starts a new thread that fetches the bitmap from that path
 * and shares it, the BreakthroughActivity version to a chat session and the VideoProblemActivity
 * version to the timeline.
 */
package com.selnorio.peiqiandroid.module.train

import android.view.View
import com.renlalix.base_lib.net.call
import com.renlalix.base_lib.net.load
import com.renlalix.base_lib.show.toast.toast
import com.renlalix.base_lib.wx.shareWXSceneSession
import com.selnorio.peiqiandroid.service.ConnectApi
import com.selnorio.peiqiandroid.util.SoundPlayUtils
import com.selnorio.peiqiandroid.util.VerdictDanUtil
import kotlinx.coroutines.experimental.CoroutineScope
import com.renlalix.base_lib.wx.shareWXSceneTimeline

suspend fun CoroutineScope.shareProblemImage(view: View? = null, activity: BreakthroughActivity) {
	SoundPlayUtils.play(4)
	activity.toast("正在生成图片 请稍等")
	// A missing user or problem id reaches the request as null through the safe calls.
	load(ConnectApi::class.java).problemWechatUrl(activity.userInfo?.userId?.toLong(), activity.problemData?.problemId?.toLong()).call {
		Thread(Runnable {
			val bitmap = VerdictDanUtil.getBitmap("http://api.app.example/${data.toString()}") // 获取图片
			shareWXSceneSession(activity, "", "", "", 0, bitmap) // 分享微信图片
		}).start()
	}
}

internal fun VideoProblemActivity.shareProblemImage(scope: CoroutineScope) {
    SoundPlayUtils.play(4)

    toast("正在生成图片 请稍等")
    //点击分享按钮 获取分享图片

    val service = scope.load(ConnectApi::class.java)
    val call = service.problemWechatUrl(userInfo?.userId, problemData?.problemId?.toLong())

    call.call {
        Thread {
            val url = data.toString()
            val myBitmap = VerdictDanUtil.getBitmap("http://api.learning-app.example/$url")

            shareWXSceneTimeline("", "", "", 0, myBitmap)
        }.start()
    }
}
