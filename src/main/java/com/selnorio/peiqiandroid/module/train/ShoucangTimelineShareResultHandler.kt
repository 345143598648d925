package com.selnorio.peiqiandroid.module.train

import com.selnorio.peiqiandroid.model.CRepModel

/**
 * Success handler of the wechat-url request for timeline share.
 * Starts the background sharing thread.
 */
internal class ShoucangTimelineShareResultHandler(
    private val activity: ShoucangProblemActivity,
) : Function1<CRepModel<out Any>, Unit> {

    /**
     * Starts a new thread per response; nothing here joins or cancels the thread.
     */
    override fun invoke(model: CRepModel<out Any>) {
        val thread = Thread(TimelineShareRunnable(activity, model))
        thread.start()
    }
}
