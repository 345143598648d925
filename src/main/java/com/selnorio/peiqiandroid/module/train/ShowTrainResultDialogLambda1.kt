/*
 * Plays a sound and shows a "generating image, please wait" toast, then requests a WeChat share
 * URL for the current problem. The reply goes to ShowTrainResultDialogLambda2Callback, which does
 * the sharing on a new thread.
 */
package com.selnorio.peiqiandroid.module.train

import android.view.View
import com.renlalix.base_lib.net.call
import com.renlalix.base_lib.net.load
import com.renlalix.base_lib.show.toast.toast
import com.selnorio.peiqiandroid.service.ConnectApi
import com.selnorio.peiqiandroid.util.SoundPlayUtils
import kotlinx.coroutines.experimental.CoroutineScope

internal fun BreakthroughActivity.showTrainResultDialogLambda1(
        scope: CoroutineScope,
        view: View?,
        isRight: Int) {
    SoundPlayUtils.play(4)
    toast("正在生成图片 请稍等")
    // Both arguments come from safe-call chains, so a missing user or problem passes null instead
    // of throwing here.
    call(scope.load(ConnectApi::class.java).problemWechatUrl(userInfo?.userId, problemData?.problemId?.toLong()),
            ShowTrainResultDialogLambda2Callback(this))
}
