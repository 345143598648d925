/*
 * Takes the share URL response for the timeline flow and starts a new thread that fetches and
 * shares the image.
 */
package com.selnorio.peiqiandroid.module.train

import com.selnorio.peiqiandroid.model.CRepModel

internal class TimelineShareResultHandler(
    val request: ShareTimelineRequest
) : Function1<CRepModel<out Any>, Unit> {

    override fun invoke(p1: CRepModel<out Any>) {
        Thread(TimelineShareTask(this, p1)).start()
    }
}
