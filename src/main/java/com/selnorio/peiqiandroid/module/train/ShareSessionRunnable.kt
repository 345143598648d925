/*
 * Loads a bitmap from the path the server returned and shares it to a WeChat chat session.
 */
package com.selnorio.peiqiandroid.module.train

import com.renlalix.base_lib.wx.shareWXSceneSession
import com.selnorio.peiqiandroid.model.CRepModel
import com.selnorio.peiqiandroid.util.VerdictDanUtil

internal class ShareSessionRunnable(private val activity: TeacherHomeWorkProblemActivity, private val model: CRepModel<*>) : Runnable {
  override fun run() {
    // The reply's data is turned into text and appended to a fixed base address to form the image
    // URL.
    val bitmap = VerdictDanUtil.getBitmap("http://api.school.example/" + model.data.toString())
    shareWXSceneSession(activity, "", "", "", 0, bitmap)
  }
}
