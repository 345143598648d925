package com.selnorio.peiqiandroid.module.train

import com.selnorio.peiqiandroid.model.CRepModel

internal class ShareProblemImageCallback(val activity: WrongProblemActivity) : (CRepModel<*>) -> Unit {
    /**
     * Each response starts its own thread to share into a chat session.
     */
    override fun invoke(p1: CRepModel<*>) {
        // The image is downloaded off the main thread
        Thread(ShareSessionTask(activity, p1)).start()
    }
}
