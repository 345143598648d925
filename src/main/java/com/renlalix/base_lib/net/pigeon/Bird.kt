package com.renlalix.base_lib.net.pigeon

import kotlinx.coroutines.experimental.android.UI
import kotlinx.coroutines.experimental.launch
import retrofit2.Call
import retrofit2.Callback

interface Bird<T>: Callback<T> {

    var _onSuccess: (suspend (data: T) -> Unit)?
    var _onFail: (suspend (code: Int, msg: String) -> Unit)?

    fun onSuccess(call: suspend (data: T) -> Unit) {
        this._onSuccess = call
    }

    fun onFail(call: suspend (code: Int, msg: String) -> Unit) {
        this._onFail = call
    }

    fun onNext(): Boolean

    /**
     * Transport failures reach _onFail with the code -1 on the UI thread, and the loading dialog
     * closes.
     */
    override fun onFailure(call: Call<T>?, t: Throwable?) {
        launch(UI) { with(BirdFailureHandler(this@Bird, t)) { invoke() } }
    }

}
