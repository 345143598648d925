/*
 * Click handler for the timeline share. It does the same steps as the session share, with the same
 * request, but the reply leads to the timeline-scene share.
 */
package com.selnorio.peiqiandroid.module.train

import android.view.View
import com.renlalix.base_lib.net.call
import com.renlalix.base_lib.net.load
import com.renlalix.base_lib.show.toast.toast
import com.selnorio.peiqiandroid.service.ConnectApi
import com.selnorio.peiqiandroid.util.SoundPlayUtils
import kotlinx.coroutines.experimental.CoroutineScope

internal class ShareTimelineRequest(
    val activity: ClassifyTypeProblemActivity,
    private val isRight: Int
) {

    suspend operator fun invoke(coroutineScope: CoroutineScope, it: View?) {
        SoundPlayUtils.play(4)
        toast(activity, "正在生成图片 请稍等")
        // A null user or problem, or a null id inside either, is passed to the request as null.
        val s = coroutineScope.load(ConnectApi::class.java)
            .problemWechatUrl(activity.userInfo?.userId?.toLong(), activity.problemData?.problemId?.toLong())
        // The reply goes to TimelineShareResultHandler, which fetches and shares the image on a
        // new thread.
        s.call(TimelineShareResultHandler(this))
    }
}
