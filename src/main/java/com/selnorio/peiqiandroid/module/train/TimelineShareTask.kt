/*
 * Thread body that fetches a bitmap from an address ending in the response data and shares it
 * through the requesting activity's timeline-scene share.
 */
package com.selnorio.peiqiandroid.module.train

import com.renlalix.base_lib.wx.shareWXSceneTimeline
import com.selnorio.peiqiandroid.model.CRepModel
import com.selnorio.peiqiandroid.util.VerdictDanUtil

internal class TimelineShareTask(
    private val handler: TimelineShareResultHandler,
    private val model: CRepModel<out Any>
) : Runnable {

    override fun run() {
        // Only the image carries content here; the three string arguments are empty.
        handler.request.activity.shareWXSceneTimeline(
            "", "", "", 0,
            VerdictDanUtil.getBitmap("http://api.training.example/${model.data}")
        )
    }
}
