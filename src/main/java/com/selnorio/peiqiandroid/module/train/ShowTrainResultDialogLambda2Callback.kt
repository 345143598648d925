/*
 * Adapts the problemWechatUrl reply into a function object; each invocation starts a fresh sharing
 * thread.
 */
package com.selnorio.peiqiandroid.module.train

import com.selnorio.peiqiandroid.model.CRepModel

internal class ShowTrainResultDialogLambda2Callback(private val activity: BreakthroughActivity) :
        (CRepModel<*>) -> Unit {
    override fun invoke(model: CRepModel<*>) {
        Thread(ShowTrainResultDialogLambda2Runnable(activity, model)).start()
    }
}
