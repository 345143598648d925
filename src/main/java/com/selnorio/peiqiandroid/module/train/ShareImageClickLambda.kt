/*
 * Handles a share click for ShoucangProblemActivity: it plays a sound, shows a please-wait toast,
 * then requests a WeChat URL for the current user and problem through a ConnectApi service built
 * from the given scope.
 */
package com.selnorio.peiqiandroid.module.train

import android.view.View
import com.renlalix.base_lib.net.call
import com.renlalix.base_lib.net.load
import com.renlalix.base_lib.show.toast.toast
import com.selnorio.peiqiandroid.service.ConnectApi
import com.selnorio.peiqiandroid.util.SoundPlayUtils
import kotlinx.coroutines.experimental.CoroutineScope

class ShareImageClickLambda (
    private val activity: ShoucangProblemActivity
) :
    (CoroutineScope, View?) -> Unit {
    override fun invoke(scope: CoroutineScope, v: View?) {
        SoundPlayUtils.play(4)
        toast(activity, "正在生成图片 请稍等")
        val service = scope.load(ConnectApi::class.java)
        val problemModel = activity.problemData
        // Either id may be null here; ShareImageResultLambda receives the response.
        call(service.problemWechatUrl(activity.userInfo?.userId, problemModel?.problemId?.toLong()), ShareImageResultLambda(activity))
    }
}
