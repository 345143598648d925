/*
 * Routes a Retrofit response to one of two suspending callbacks launched on the UI dispatcher:
 * success gets the body, failure gets the HTTP code and message. Unless another is passed in, the
 * failure callback shows the message as a toast on the current activity.
 */
package com.renlalix.base_lib.net.pigeon

import com.renlalix.base_lib.base.BApplication
import com.renlalix.base_lib.show.toast.toast
import kotlinx.coroutines.experimental.android.UI
import kotlinx.coroutines.experimental.launch
import retrofit2.Call
import retrofit2.Response

class Chicken<T> constructor(override var _onSuccess: (suspend (data: T) -> Unit)?,
                             override var _onFail: (suspend (code: Int, msg: String) -> Unit)? = { _: Int, msg: String -> BApplication.currentActivity?.run { toast(this, msg) } }) : Bird<T> {

    override fun onNext(): Boolean {
        return true
    }

    override fun onResponse(call: Call<T>?, response: Response<T>?) {
        val data: T? = response?.body()
        // Only a 200 with a non-null body reaches _onSuccess; any other response goes to
        // _onFail.
        if (response != null && response.code() == 200 && data != null) {
            launch(UI) {
                _onSuccess?.invoke(data)
            }
        } else if (response != null) {
            // A null response reaches neither callback and is dropped silently.
            launch(UI) {
                _onFail?.invoke(response.code(), response.message())
            }
        }
    }

}
