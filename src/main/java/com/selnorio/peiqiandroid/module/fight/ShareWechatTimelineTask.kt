/*
 * Runnable that appends the response data's string form to a fixed host URL, loads that image with
 * VerdictDanUtil.getBitmap and shares it to the WeChat timeline.
 */
package com.selnorio.peiqiandroid.module.fight

import com.renlalix.base_lib.wx.shareWXSceneTimeline
import com.selnorio.peiqiandroid.model.CRepModel
import com.selnorio.peiqiandroid.util.VerdictDanUtil

internal class ShareWechatTimelineTask(private val activity: MyChessActivity, private val model: CRepModel<*>) : Runnable {

    override fun run() {
        val bitmap = VerdictDanUtil.getBitmap("http://api.sample-host.example/${model.data.toString()}")
        activity.shareWXSceneTimeline("", "", "", 0, bitmap)
    }
}
