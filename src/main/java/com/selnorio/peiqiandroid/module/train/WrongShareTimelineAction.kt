/*
 * Handles a tap on the timeline share of a wrong problem. It plays the hint sound and shows a wait
 * toast. It then asks ConnectApi for the problem's share URL and hands the reply to
 * WrongShareTimelineCallback, which starts the sharing thread.
 */
package com.selnorio.peiqiandroid.module.train

import android.view.View

import com.renlalix.base_lib.net.call
import com.renlalix.base_lib.net.load
import com.renlalix.base_lib.show.toast.toast
import com.selnorio.peiqiandroid.service.ConnectApi
import com.selnorio.peiqiandroid.util.SoundPlayUtils

import kotlinx.coroutines.experimental.CoroutineScope

internal class WrongShareTimelineAction(val activity: WrongProblemActivity, val isRight: Int) : (CoroutineScope, View?) -> Unit {
    override fun invoke(p1: CoroutineScope, p2: View?) {
        SoundPlayUtils.play(4)
        activity.toast("正在生成图片 请稍等")
        val api = p1.load(ConnectApi::class.java)
        // Same request as ShareProblemImageAction; only the callback differs, sharing to the
        // timeline instead of a chat session.
        val call = api.problemWechatUrl(activity.userInfo?.userId, activity.problemData?.problemId?.toLong())
        call.call(WrongShareTimelineCallback(activity))
    }
}
