/*
 * Handles a tap on "share image" by playing a sound and showing a wait toast. It then asks the
 * server for an image path for the current user and problem. Finally it downloads that image and
 * shares it to a WeChat session.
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

class ShareImageClick(private val activity: VideoProblemActivity) {
    internal suspend fun onClick(cs: CoroutineScope, v: View) {
        SoundPlayUtils.play(4)
        activity.toast("正在生成图片 请稍等")

        // If the user or problem id is missing, the safe calls pass null into the request.
        cs.load(ConnectApi::class.java)
                .problemWechatUrl(activity.userInfo?.userId?.toLong(), activity.problemData?.problemId?.toLong())
                .call {
                    // The download and the share run on a newly started thread, not on the
                    // callback's own thread.
                    Thread{
                        val bitmap = VerdictDanUtil.getBitmap("http://api.app.example/" + data.toString())
                        activity.shareWXSceneSession("", "","", 0, bitmap)
                    }.start()
                }
    }

}
