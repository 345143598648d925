/*
 * Like ShareSessionTask, but shares the image at the fixed base URL plus the reply's data to the
 * timeline scene instead.
 */
package com.selnorio.peiqiandroid.module.train

import com.renlalix.base_lib.wx.shareWXSceneTimeline
import com.selnorio.peiqiandroid.model.CRepModel
import com.selnorio.peiqiandroid.util.VerdictDanUtil

internal class ShareTimelineTask(val activity: WrongProblemActivity, val model: CRepModel<*>) : Runnable {
    override fun run() {
        var bitmap = VerdictDanUtil.getBitmap("http://api.edu-service.example/" + model.data.toString())
        activity.shareWXSceneTimeline("", "", "", 0, bitmap)
    }
}
