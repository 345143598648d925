/*
 * Runs off the calling thread: it fetches an image whose address comes from the response data,
 * then passes it to the session share helper.
 */
package com.selnorio.peiqiandroid.module.train

import com.renlalix.base_lib.wx.shareWXSceneSession
import com.selnorio.peiqiandroid.model.CRepModel
import com.selnorio.peiqiandroid.util.VerdictDanUtil

internal class ShareTrainResultRunnable(
        private val activity: BreakthroughActivity,
        private val model: CRepModel<*>
) : Runnable {

    override fun run() {
        // The image address is a fixed base with the model data's text form appended, and the
        // fetch blocks this worker thread.
        val bitmap = VerdictDanUtil.getBitmap("http://api.training.example/" + model.data.toString())
        // The text arguments are empty and the number is zero, so the share carries only the
        // bitmap.
        shareWXSceneSession(activity, "", "", "", 0, bitmap)
    }
}
