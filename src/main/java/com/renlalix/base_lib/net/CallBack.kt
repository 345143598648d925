/*
 * Turns XJCallBack hooks into registered suspend handlers: the block-taking onSuccess and onFail
 * overloads store a lambda, and the overridden hooks later run it in a UI-dispatcher coroutine,
 * then dismiss the current activity's dialog.
 */
package com.renlalix.base_lib.net

import com.renlalix.base_lib.base.BApplication
import com.renlalix.base_lib.model.RepModel
import kotlinx.coroutines.experimental.CoroutineScope
import kotlinx.coroutines.experimental.android.UI
import kotlinx.coroutines.experimental.launch

class CallBack<T : RepModel> : XJCallBack<T>() {
    var _onSuccess: (suspend CoroutineScope.(T) -> Unit)? = null
    var _onFail: (suspend CoroutineScope.(code: String?, msg: String?) -> Unit)? = null

    override fun onSuccess(result: T) {
        // If no success handler was set, the result is dropped and the dialog is left showing.
        _onSuccess?.also {
            launch(UI) {
                it.invoke(this, result)
                BApplication.currentActivity?.dissmissDialog()
            }
        }
    }

    fun onSuccess(result: suspend CoroutineScope.(T) -> Unit) {
        _onSuccess = result
    }

    override fun onFail(errorCode: String?, errorInfo: String?) {
        // As with success, nothing runs and the dialog stays open until a failure handler is
        // registered.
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
