/*
 * Handles a share click on a wrong-problem screen. It plays a sound and shows a toast, then
 * requests a share URL path for the current user and problem through ConnectApi in the given
 * coroutine scope. It then downloads a bitmap from that path on a new thread and shares it to a
 * WeChat session.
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

fun WrongProblemActivity.onShareProblemClick(scope: CoroutineScope, view: View) {
    SoundPlayUtils.play(4)
    toast(this, "正在生成图片 请稍等")
    // Either id goes as null when userInfo or problemData is null, and problemId is widened to
    // Long.
    call(scope.load(ConnectApi::class.java)
            .problemWechatUrl(userInfo?.userId, problemData?.problemId?.toLong())) {
        // The bitmap download runs on a separate thread, not on the thread that runs the callback.
        Thread(Runnable {
            //问题分享
            VerdictDanUtil.getBitmap("http://api.learning.example/" + data.toString()).apply {
                shareWXSceneSession(this@onShareProblemClick, "", "", "", 0, this)
            }
        }).start()
    }
}
