package com.selnorio.peiqiandroid.module.train

import android.view.View

import com.renlalix.base_lib.net.load
import com.renlalix.base_lib.net.call
import com.renlalix.base_lib.show.toast.toast
import com.selnorio.peiqiandroid.service.ConnectApi
import com.selnorio.peiqiandroid.util.SoundPlayUtils

import kotlinx.coroutines.experimental.CoroutineScope

/**
 * Click handler for sharing to the WeChat timeline.
 * Plays sound 4, shows a toast and requests the problem's wechat url, then shares it.
 */
internal class TimelineShareRequestAction(
    private val activity: ShoucangProblemActivity,
    private val isRight: Int,
) {

    /**
     * Sound and toast come first, so the user sees feedback before the network request.
     */
    suspend operator fun invoke(scope: CoroutineScope, view: View?) {
        SoundPlayUtils.play(4)
        activity.toast("正在生成图片 请稍等")

        val api = scope.load(ConnectApi::class.java)
        val userId = activity.userInfo?.userId?.toLong()
        // A missing userInfo or problemData yields null ids, and the request is still sent.
        val call = api.problemWechatUrl(userId, activity.problemData?.problemId?.toLong())
        // The share happens later on a separate thread.
        call.call(ShoucangTimelineShareResultHandler(activity))
    }
}
