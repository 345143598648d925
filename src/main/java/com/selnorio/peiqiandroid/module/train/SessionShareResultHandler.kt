/*
 * Takes the share URL response and starts a new thread that fetches and shares the image.
 */
package com.selnorio.peiqiandroid.module.train

import com.selnorio.peiqiandroid.model.CRepModel

internal class SessionShareResultHandler(
    val request: ShareSessionRequest
) : Function1<CRepModel<out Any>, Unit> {

    override fun invoke(p1: CRepModel<out Any>) {
        // A new thread per response, so the bitmap fetch never runs on the thread delivering the
        // result.
        Thread(SessionShareTask(this, p1)).start()
    }
}
