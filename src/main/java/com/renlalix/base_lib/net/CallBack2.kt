/*
 * Adapts XJCallBack results to registered suspend lambdas, which the block-taking overloads store
 * and the overridden hooks run in a UI-dispatcher coroutine. On success, the result is then sent
 * on as a Next event and the dialog is not dismissed here. On failure, the current activity's
 * dialog is dismissed after the handler finishes.
 */
package com.renlalix.base_lib.net

import com.renlalix.base_lib.base.BApplication
import com.renlalix.base_lib.event.Next
import com.renlalix.base_lib.event.sendEvent
import com.renlalix.base_lib.model.RepModel
import kotlinx.coroutines.experimental.CoroutineScope
import kotlinx.coroutines.experimental.android.UI
import kotlinx.coroutines.experimental.launch

class CallBack2<T : RepModel> : XJCallBack<T>() {
    var _onSuccess: (suspend CoroutineScope.(T) -> Unit)? = null
    var _onFail: (suspend CoroutineScope.(code: String?, msg: String?) -> Unit)? = null

    override fun onSuccess(result: T) {
        // Without a registered success handler, no event is sent.
        _onSuccess?.also {
            launch(UI) {
                it.invoke(this, result)
                // Passes the result on as an event once the handler has run
                sendEvent(this, Next(result))
            }
        }
    }

    fun onSuccess(result: suspend CoroutineScope.(T) -> Unit) {
        _onSuccess = result
    }

    override fun onFail(errorCode: String?, errorInfo: String?) {
        _onFail?.also {
            launch(UI) {
                it.invoke(this, errorCode, errorInfo)
                BApplication.currentActivity?.dissmissDialog()
            }
        }
    }

    fun onFail(result: suspend CoroutineScope.(code: String?, msg: String?) -> Unit) {
        _onFail = result
    }
}
