/*
 * Plays a sound and tells the user an image is being prepared, then asks ConnectApi.gameWechatUrl
 * for this user's game. In the callback it downloads the returned path as a bitmap on a new thread
 * and shares that bitmap to a WeChat session.
 */
package com.selnorio.peiqiandroid.module.fight

import android.view.View
import com.renlalix.base_lib.net.call
import com.renlalix.base_lib.net.load
import com.renlalix.base_lib.show.toast.toast
import com.renlalix.base_lib.wx.shareWXSceneSession
import com.selnorio.peiqiandroid.service.ConnectApi
import com.selnorio.peiqiandroid.util.SoundPlayUtils
import com.selnorio.peiqiandroid.util.VerdictDanUtil
import kotlinx.coroutines.experimental.CoroutineScope

class ShareGameAction {
    private val activity: CheckGameActivity

    constructor(activity: CheckGameActivity) {
        this.activity = activity
    }

    operator fun invoke(scope: CoroutineScope, view: View) {
        SoundPlayUtils.play(4)
        activity.toast("正在生成图片 请稍等")
        val connectApiService = scope.load(ConnectApi::class.java)
        val wechatUrlBack = connectApiService.gameWechatUrl(activity.myInfo?.userId, activity.gameId)
        wechatUrlBack.call {
                    // The image is downloaded off the main thread before sharing
                    Thread(Runnable {
                        // The URL is the fixed host plus the string form of it.data, so a null
                        // it.data gives the path "null".
                        val bitmap = VerdictDanUtil.getBitmap("http://api.chessapp.example/" + it.data.toString())
                        activity.shareWXSceneSession("", "", "", 0, bitmap)
                    }).start()
        }
    }
}
