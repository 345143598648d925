/*
 * Response callback that runs ShareBitmapRunnable with the activity and the response model on a
 * new thread each call.
 */
package com.selnorio.peiqiandroid.module.fight

import com.selnorio.peiqiandroid.model.CRepModel

internal class ShareWechatImageCallback(private val activity: MyChessActivity) : Function1<CRepModel<*>, Unit> {

    override fun invoke(model: CRepModel<*>) {
        Thread(ShareBitmapRunnable(activity, model)).start()
    }
}
