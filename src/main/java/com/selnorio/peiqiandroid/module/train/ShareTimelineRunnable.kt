/*
 * Loads a bitmap from the path the server returned and posts it to the WeChat Moments timeline.
 */
package com.selnorio.peiqiandroid.module.train

import com.renlalix.base_lib.wx.shareWXSceneTimeline
import com.selnorio.peiqiandroid.model.CRepModel
import com.selnorio.peiqiandroid.util.VerdictDanUtil

internal class ShareTimelineRunnable(private val activity: TeacherHomeWorkProblemActivity, private val model: CRepModel<*>) : Runnable {
  override fun run() {
    // The reply's data is turned into text and appended to a fixed base address to form the image
    // URL.
    val bitmap = VerdictDanUtil.getBitmap("http://api.school.example/" + model.data.toString())
    shareWXSceneTimeline(activity, "", "", "", 0, bitmap)
  }
}
