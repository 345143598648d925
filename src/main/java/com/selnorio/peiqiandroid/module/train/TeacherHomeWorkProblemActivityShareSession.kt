/*
 * Asks the server for a shareable url for the problem currently shown, and registers
 * ShareSessionCallback to download and share that image. The toast is shown first because the
 * download can take a while.
 */
package com.selnorio.peiqiandroid.module.train

import android.view.View
import com.renlalix.base_lib.net.call
import com.renlalix.base_lib.net.load
import com.renlalix.base_lib.show.toast.toast
import com.selnorio.peiqiandroid.model.Problem
import com.selnorio.peiqiandroid.service.ConnectApi
import com.selnorio.peiqiandroid.util.SoundPlayUtils
import kotlinx.coroutines.experimental.CoroutineScope

fun `TeacherHomeWorkProblemActivity`.shareSession(scope: CoroutineScope, it: View?) {
    SoundPlayUtils.play(4)
    toast("正在生成图片 请稍等")
    val api = scope.load(ConnectApi::class.java)
    // The !! throws NullPointerException if the entry at currentProblemIndex is null, before any
    // request is made; a null userId is sent as it is.
    api.problemWechatUrl(
        this.userInfo?.userId,
        (this.homeworkData[this.currentProblemIndex] as Problem?)!!.problemId.toLong()
    ).call(ShareSessionCallback(this))
}
