/*
 * Starts a share: plays a sound, shows a please-wait toast, requests the problem's share image
 * path, and hands the reply to ShareProblemImageCallback, which runs ShareSessionTask on a new
 * thread.
 */
package com.selnorio.peiqiandroid.module.train

import android.view.View

import com.renlalix.base_lib.net.call
import com.renlalix.base_lib.net.load
import com.renlalix.base_lib.show.toast.toast
import com.selnorio.peiqiandroid.service.ConnectApi
import com.selnorio.peiqiandroid.util.SoundPlayUtils

import kotlinx.coroutines.experimental.CoroutineScope

internal class ShareProblemImageAction(val activity: WrongProblemActivity, val isRight: Int) : (CoroutineScope, View?) -> Unit {
    override fun invoke(p1: CoroutineScope, p2: View?) {
        SoundPlayUtils.play(4)
        activity.toast("正在生成图片 请稍等")
        val api = p1.load(ConnectApi::class.java)
        // Missing user info or problem data sends null ids in the request rather than failing
        // here.
        val call = api.problemWechatUrl(activity.userInfo?.userId, activity.problemData?.problemId?.toLong())
        call.call(ShareProblemImageCallback(activity))
    }
}
