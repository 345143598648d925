/*
 * Retrofit callback that routes every response through a NetEventModel2 event, and the listener
 * answers with a code that decides whether to retry, fail or succeed. Non-200 responses carry an
 * empty BModel, so only a 200 body can reach onSuccess. Transport errors are split into network
 * failures and other failures.
 */
package com.renlalix.base_lib.net

import android.accounts.NetworkErrorException
import com.renlalix.base_lib.base.BApplication
import com.renlalix.base_lib.event.sendEvent
import com.renlalix.base_lib.model.BModel
import com.renlalix.base_lib.model.NetEventModel2
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.util.concurrent.TimeoutException
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

abstract class XJCallBack2<T> : Callback<T> {
    abstract fun onSuccess(t: T)

    abstract fun onFail(errorCode: String?, errorInfo: String?)

    abstract fun onNetWorkFail()

    override fun onResponse(call: Call<T>?, response: Response<T>) {
        if (response.code() != 200) {
            sendEvent(
                this,
                NetEventModel2(
                    response.code().toString(),
                    BModel()
                ) { errorCode, msg ->
                    if (errorCode == NetEventModel2.NET_RECONNETCTION) call?.clone()?.enqueue(this)
                    else if (errorCode == NetEventModel2.NET_FAIL) {
                        onFail(response.code().toString(), response.errorBody()?.string())
                    }
                })
            return
        }
        val model = response.body() ?: throw NullPointerException()
        // Even a 200 response waits for the listener: NET_SUCCESS delivers the body,
        // NET_RECONNETCTION retries on a clone, and any other answer calls onFail with the
        // listener's message.
        sendEvent(this, NetEventModel2(response.code().toString(), model) { errorCode, msg ->
            if (errorCode == NetEventModel2.NET_RECONNETCTION) call?.clone()?.enqueue(this)
            else if (errorCode == NetEventModel2.NET_FAIL) {
                onFail(response.code().toString(), msg)
            } else if (errorCode == NetEventModel2.NET_SUCCESS) {
                onSuccess(model)
            } else onFail(response.code().toString(), msg)
        })
    }

    override fun onFailure(call: Call<T>?, t: Throwable?) {
        // Timeouts, refused connections and NetworkErrorException go to onNetWorkFail; anything
        // else, including a null throwable, goes to onFail. The dialog is dismissed in both cases.
        when (t) {
            is TimeoutException, is SocketTimeoutException, is NetworkErrorException, is ConnectException -> onNetWorkFail()
            else -> {
                onFail(t?.message, t?.toString())
            }
        }
        BApplication.currentActivity?.dissmissDialog()
    }
}
