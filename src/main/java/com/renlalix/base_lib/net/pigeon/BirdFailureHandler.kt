/*
 * Reports a failed request to the bird's _onFail as code -1 with the throwable's message, or
 * empty.
 */
package com.renlalix.base_lib.net.pigeon

import com.renlalix.base_lib.base.BApplication
import kotlinx.coroutines.experimental.CoroutineScope

/**
 * 请求失败回调
 */
internal class BirdFailureHandler<T>(private val bird: Bird<T>, private val t: Throwable?) {

    suspend fun CoroutineScope.invoke() {
        this@BirdFailureHandler.bird._onFail?.invoke(-1, t?.message ?: "")//回调错误码以及 msg
        // Reached only after the suspending _onFail call has returned.
        BApplication.currentActivity?.dissmissDialog()
    }
}
