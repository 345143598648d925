package com.selnorio.peiqiandroid.module.train

import com.renlalix.base_lib.wx.shareWXSceneSession
import com.selnorio.peiqiandroid.model.CRepModel
import com.selnorio.peiqiandroid.util.VerdictDanUtil

/**
 * Downloads the image named in the wechat-url response and shares it
 * to a WeChat session.
 */
internal class SessionShareRunnable(
    private val activity: ShoucangProblemActivity,
    private val model: CRepModel<out Any>,
) : Runnable {

    /**
     * Runs on its own thread, so the blocking image download stays off the caller's thread.
     */
    override fun run() {
        // The response data is turned into the image path with toString().
        val problemDanUrl = "http://api.example/" + model.data.toString()
        val problemBitmap = VerdictDanUtil.getBitmap(problemDanUrl)

        shareWXSceneSession(activity, "", "", "", 0, problemBitmap)
    }
}
