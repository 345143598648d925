/*
 * Builds an image URL from the reply's data, loads it as a bitmap through VerdictDanUtil, and
 * shares that bitmap to the WeChat timeline through the activity.
 */
package com.selnorio.peiqiandroid.module.train

import com.renlalix.base_lib.wx.shareWXSceneTimeline
import com.selnorio.peiqiandroid.model.CRepModel
import com.selnorio.peiqiandroid.util.VerdictDanUtil

internal class ShowTrainResultDialogLambda2Runnable(
        private val activity: BreakthroughActivity,
        private val model: CRepModel<*>
) : Runnable {
    override fun run() {
        activity.shareWXSceneTimeline(
                "",
                "",
                "",
                0,
                VerdictDanUtil.getBitmap("http://api.example/" + model.data.toString())
        )
    }
}
