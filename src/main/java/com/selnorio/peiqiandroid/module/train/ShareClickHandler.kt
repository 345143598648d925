/*
 * Shares the current problem as an image. After a click sound and a wait toast, it asks
 * ConnectApi.problemWechatUrl for the user and problem. The reply goes to ShareImageCallback,
 * which fetches and shares the picture.
 */
package com.selnorio.peiqiandroid.module.train

import android.view.View
import com.renlalix.base_lib.net.call
import com.renlalix.base_lib.net.load
import com.renlalix.base_lib.show.toast.toast
import com.selnorio.peiqiandroid.service.ConnectApi
import com.selnorio.peiqiandroid.util.SoundPlayUtils
import kotlinx.coroutines.experimental.CoroutineScope

class ShareClickHandler(val activity: WrongProblemActivity) {
    suspend fun CoroutineScope.invoke(view: View?) {
        SoundPlayUtils.play(4)
        activity.toast("正在生成图片 请稍等")
        load(ConnectApi::class.java).problemWechatUrl(activity.userInfo?.userId,activity.problemData?.problemId?.toLong()).call(ShareImageCallback(this@ShareClickHandler))
    }
}
