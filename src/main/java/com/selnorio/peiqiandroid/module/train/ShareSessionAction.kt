/*
 * On click, plays a sound and shows a wait toast, then asks the server for a share image path for
 * the current problem; ShareSessionCallback handles the reply to share it with a WeChat friend.
 */
package com.selnorio.peiqiandroid.module.train

import android.view.View
import com.renlalix.base_lib.net.call
import com.renlalix.base_lib.net.load
import com.renlalix.base_lib.show.toast.toast
import com.selnorio.peiqiandroid.service.ConnectApi
import com.selnorio.peiqiandroid.util.SoundPlayUtils
import kotlinx.coroutines.experimental.CoroutineScope

/**
 * 分享给微信好友
 */
internal class ShareSessionAction(private val activity: TeacherHomeWorkProblemActivity, private val isRight: Int) :
        (CoroutineScope, View?) -> Unit {
  override fun invoke(scope: CoroutineScope, view: View?) {
    SoundPlayUtils.play(4)
    toast(activity, "正在生成图片 请稍等")
    // The problem is picked by currentProblemIndex; a missing user or problem id is sent as null
    // through the safe calls.
    scope.load(ConnectApi::class.java).problemWechatUrl(activity.userInfo?.userId, activity.homeworkData[activity.currentProblemIndex]?.problemId?.toLong()).call(ShareSessionCallback(activity))
  }

}
