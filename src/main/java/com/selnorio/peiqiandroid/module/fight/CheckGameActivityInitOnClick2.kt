/*
 * Shares the current game as an image to the WeChat Moments timeline. After a notice toast, the
 * server is asked for this user and game's image path. The image is then downloaded and shared on
 * a newly started thread.
 */
package com.selnorio.peiqiandroid.module.fight

import android.view.View
import com.renlalix.base_lib.net.call as callNewNet
import com.renlalix.base_lib.net.load
import com.renlalix.base_lib.show.toast.toast
import com.renlalix.base_lib.wx.shareWXSceneTimeline
import com.selnorio.peiqiandroid.service.ConnectApi
import com.selnorio.peiqiandroid.util.SoundPlayUtils
import com.selnorio.peiqiandroid.util.VerdictDanUtil
import kotlinx.coroutines.experimental.CoroutineScope

/**
 * 分享到朋友圈
 */
internal class CheckGameActivityInitOnClick2(private val activity: CheckGameActivity) {

    suspend operator fun invoke(scope: CoroutineScope, it: View?) {
        SoundPlayUtils.play(4)

        activity.toast("正在生成图片 请稍等")

        scope.load(ConnectApi::class.java).gameWechatUrl(activity.myInfo?.userId, activity.gameId).callNewNet {
            // The bitmap download and share run on their own thread rather than inside the network
            // callback.
            Thread(Runnable {
                kotlin.run {
                    // The returned data is appended to the fixed host prefix to form the image
                    // URL.
                    val bitmap = VerdictDanUtil.getBitmap("http://api.sample.example/" + data.toString())
                    activity.shareWXSceneTimeline(
                        "", "", "", 0, bitmap
                    )
                }
            }).start()
        }
    }
}
