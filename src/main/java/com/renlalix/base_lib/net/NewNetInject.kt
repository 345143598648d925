/*
 * Extension helpers that enqueue a Retrofit Call with one of several callback types. The call
 * family shows the current activity's loading dialog, and back dismisses it when the request ends
 * after running the success handler or the optional fail block. callNext instead posts a Next
 * event after its handler, so a NetQueue can run its next step.
 */
package com.renlalix.base_lib.net

import com.renlalix.base_lib.base.BApplication
import com.renlalix.base_lib.event.Next
import com.renlalix.base_lib.event.sendEvent
import com.renlalix.base_lib.show.toast.toast
import kotlinx.coroutines.experimental.android.UI
import kotlinx.coroutines.experimental.launch
import retrofit2.Call

fun <T> Call<T>.to(s: (CallBack4<T>) -> Unit) {
    // The dialog is shown from a coroutine on the UI dispatcher, so it may appear after enqueue
    // has already started the request.
    launch(UI) {
        BApplication.currentActivity?.showDialog()
    }
    enqueue(CallBack4<T>().apply(s))
}

fun <T> Call<T>.backTo(s: (CallBack4<T>) -> Unit) {
    enqueue(CallBack4<T>().apply(s))
}

fun <T> Call<T>.toNext(s: (CallBack3<T>) -> Unit) {
    enqueue(CallBack3<T>().apply(s))
}

infix fun <T> Call<T>.call(s: T.(T) -> Unit) {
    BApplication.currentActivity?.showDialog()
    // Passes the result both as receiver and as argument, so the block can use either this or it.
    back({ s(it, it) })
}

/** The same call with a handler object; the unused parameter lets a lambda take the form above. */
@JvmName("callHandler")
fun <T> Call<T>.call(handler: (T) -> Unit, unused: Unit = Unit) = call { handler(it) }

/** As call, with [fail] run when the request fails; a network failure shows the same toast. */
fun <T> Call<T>.call(s: T.(T) -> Unit, fail: () -> Unit) {
    BApplication.currentActivity?.showDialog()
    back({ s(it, it) }, fail)
}

@JvmName("callOf")
fun <T> call(c: Call<T>, s: T.(T) -> Unit) = c.call(s)

@JvmName("callHandlerOf")
fun <T> call(c: Call<T>, handler: (T) -> Unit, unused: Unit = Unit) = c.call { handler(it) }

/** [fail] runs when the request fails. */
fun <T> Call<T>.back(s: (T) -> Unit, fail: () -> Unit = {}) {
    enqueue(object : XJCallBack2<T>() {
        override fun onSuccess(t: T) {
            s(t)
            BApplication.currentActivity?.dissmissDialog()
        }

        override fun onFail(errorCode: String?, errorInfo: String?) {
            fail()
            BApplication.currentActivity?.dissmissDialog()
        }

        override fun onNetWorkFail() {
            fail()
            BApplication.currentActivity?.let { toast(it, "当前网络不佳,请检查网络连接") }
            BApplication.currentActivity?.dissmissDialog()
        }
    })
}

fun <T> Call<T>.call(call: CallBack4<T>) {
    enqueue(call)
}

fun <T> Call<T>.callNext(s: (T) -> Unit) {
    enqueue(object : XJCallBack2<T>() {
        override fun onSuccess(t: T) {
            s(t)
            // After the handler, a Next event carrying the result is posted, which a registered
            // NetQueue uses to run its next step; failures post nothing and only dismiss the
            // dialog.
            sendEvent(this, Next(t))
        }

        override fun onFail(errorCode: String?, errorInfo: String?) {
            BApplication.currentActivity?.dissmissDialog()
        }

        override fun onNetWorkFail() {
            BApplication.currentActivity?.let { toast(it, "当前网络不佳，请检查网络连接") }
            BApplication.currentActivity?.dissmissDialog()
        }
    })
}
