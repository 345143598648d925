package com.selnorio.peiqiandroid.module.train

import com.renlalix.base_lib.wx.shareWXSceneSession
import com.selnorio.peiqiandroid.model.CRepModel
import com.selnorio.peiqiandroid.util.VerdictDanUtil

class ShareImageResultLambda (
    private val activity: ShoucangProblemActivity
) :
    (CRepModel<*>) -> Unit {
    override fun invoke(shareResult: CRepModel<*>) {
        // The image is downloaded off the main thread before sharing it to WeChat
        Thread {
            // If data is null, toString yields the text "null", and that becomes the path.
            val bitmap = VerdictDanUtil.getBitmap("http://api.quizapp.example/${shareResult.data.toString()}")
            shareWXSceneSession(activity, "", "", "", 0, bitmap)
        }.start()
    }
}
