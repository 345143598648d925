package com.selnorio.peiqiandroid.module.train

import com.selnorio.peiqiandroid.model.CRepModel

internal class WrongShareTimelineCallback(val activity: WrongProblemActivity) : (CRepModel<*>) -> Unit {
    /**
     * Each response starts its own thread to share to the timeline.
     */
    override fun invoke(p1: CRepModel<*>) {
        // The image is downloaded off the main thread
        Thread(ShareTimelineTask(activity, p1)).start()
    }
}
