/*
 * Runs off the main thread: downloads the image at the fixed base URL plus the reply's data and
 * shares it to a chat session with empty text fields.
 */
package com.selnorio.peiqiandroid.module.train

import com.renlalix.base_lib.wx.shareWXSceneSession
import com.selnorio.peiqiandroid.model.CRepModel
import com.selnorio.peiqiandroid.util.VerdictDanUtil

internal class ShareSessionTask(val activity: WrongProblemActivity, val model: CRepModel<*>) : Runnable {
    override fun run() {
        var bitmap = VerdictDanUtil.getBitmap("http://api.edu-service.example/" + model.data.toString())
        activity.shareWXSceneSession("", "", "", 0, bitmap)
    }
}
