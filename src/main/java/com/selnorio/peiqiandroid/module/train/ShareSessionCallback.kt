/*
 * Turns a share-url reply into a session share. model.data is appended to a fixed base address,
 * the image there is fetched as a bitmap, and the bitmap goes to shareWXSceneSession.
 */
package com.selnorio.peiqiandroid.module.train

import com.renlalix.base_lib.wx.shareWXSceneSession
import com.selnorio.peiqiandroid.model.CRepModel
import com.selnorio.peiqiandroid.util.VerdictDanUtil

class ShareSessionCallback(private val activity: TeacherHomeWorkProblemActivity) : ((CRepModel<out Any>) -> Unit) {

    override fun invoke(model: CRepModel<out Any>) {
        // The image is downloaded off the main thread before sharing.
        Thread(object : Runnable {

            override fun run() {
                // The three empty strings and the 0 are passed unchanged, so the bitmap is the
                // only content supplied.
                activity.let { shareWXSceneSession(it, "", "", "", 0,
                        VerdictDanUtil.getBitmap("http://api.homework.example/" + model.data.toString())) }

            }
        }).start()
    }

}
