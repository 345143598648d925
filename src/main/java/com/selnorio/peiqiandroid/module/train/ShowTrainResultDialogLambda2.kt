/*
 * Runs the same share flow as showTrainResultDialogLambda1, but shows the toast before the sound.
 * It handles the reply with an inline lambda instead of the callback class.
 */
package com.selnorio.peiqiandroid.module.train

import android.view.View
import com.renlalix.base_lib.net.call
import com.renlalix.base_lib.net.load
import com.renlalix.base_lib.show.toast.toast
import com.selnorio.peiqiandroid.service.ConnectApi
import com.selnorio.peiqiandroid.util.SoundPlayUtils
import kotlinx.coroutines.experimental.CoroutineScope

internal fun BreakthroughActivity.showTrainResultDialogLambda2(
        scope: CoroutineScope,
        view: View?,
        isRight: Int) {
    toast("正在生成图片 请稍等")
    SoundPlayUtils.play(4)
    // Each reply starts its own Thread running ShowTrainResultDialogLambda2Runnable, so loading
    // the bitmap happens off the thread that delivers the reply.
    call(scope.load(ConnectApi::class.java)
            .problemWechatUrl(userInfo?.userId, problemData?.problemId?.toLong())
    ) { model ->
        Thread(
                ShowTrainResultDialogLambda2Runnable(this@showTrainResultDialogLambda2, model)
        ).start()
    }
}
