/*
 * Takes a response model and hands it to a new thread that builds and shares the training-result
 * image.
 */
package com.selnorio.peiqiandroid.module.train

import com.selnorio.peiqiandroid.model.CRepModel

internal class ShareTrainResultCallback(
        private val activity: BreakthroughActivity
) : (CRepModel<*>) -> Unit {

    override fun invoke(model: CRepModel<*>) {
        Thread(ShareTrainResultRunnable(activity, model)).start()
    }
}
