/*
 * Retrofit callback for RepModel responses that turns HTTP errors and body-level errors into
 * NetEventModel events, whose listener chooses to retry or fail; only a 200 response without an
 * error code reaches onSuccess.
 */
package com.renlalix.base_lib.net

import com.renlalix.base_lib.base.BApplication
import com.renlalix.base_lib.event.sendEvent
import com.renlalix.base_lib.model.NetEventModel
import com.renlalix.base_lib.model.RepModel
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

abstract class XJCallBack<T : RepModel> : Callback<T> {
    abstract fun onSuccess(t: T)

    abstract fun onFail(errorCode: String?, errorInfo: String?)

    override fun onResponse(call: Call<T>?, response: Response<T>) {
        if (response.code() != 200) {
            // 0 retries the call, 1 reports the failure
            sendEvent(this, NetEventModel(response.code().toString(), response) {
                when (it) {
                    // A Call can run only once, so a retry enqueues a clone with this same
                    // callback.
                    0 -> call?.clone()?.enqueue(this)
                    1 -> {
                        onFail(response.code().toString(), response.errorBody()?.string())
                    }
                }
            })
            return
        }
        val model = response.body() ?: throw NullPointerException()

        // A null, blank or "0" errorCode counts as success; for example, "1001" posts an event,
        // while "0" calls onSuccess directly.
        if (model.errorCode?.isNotBlank() == true && model.errorCode != "0") {
            sendEvent(this, NetEventModel(model.errorCode, model) {
                when (it) {
                    0 -> call?.clone()?.enqueue(this)
                    1 -> {
                        onFail(model.errorCode, model.message)
                    }
                }
            })
        } else
            onSuccess(model)
    }

    override fun onFailure(call: Call<T>?, t: Throwable?) {
        // Transport failures skip the event and fail at once, then close the dialog.
        onFail(t?.message, t.toString())
        BApplication.currentActivity?.dissmissDialog()
    }
}
