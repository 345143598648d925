/*
 * Shares the current problem to the WeChat timeline. It asks problemWechatUrl for a path,
 * downloads an image from that path appended to a fixed base address, and passes the bitmap to
 * shareWXSceneTimeline with empty text fields.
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

fun ShoucangProblemActivity.initOnClick2(scope: CoroutineScope, view: View) {
    SoundPlayUtils.play(4)
    toast("正在生成图片 请稍等")
    scope.load(ConnectApi::class.java)
            .problemWechatUrl(userInfo?.userId, problemData?.problemId?.toLong())
            .call {
        // The download and share run on a new thread rather than inside the callback.
        val thread = Thread {
            val bitmap = VerdictDanUtil.getBitmap("http://api.school.example/" + data.toString())
            shareWXSceneTimeline("", "", "", 0, bitmap)
        }
        thread.start()
    }
}
