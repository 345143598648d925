package com.renlalix.base_lib.net

import com.renlalix.base_lib.base.getNET
import retrofit2.Callback

/** The service [cls] on the app's server. */
fun <T> Any.load(cls: Class<T>): T = getNET(this).create(cls)

inline fun <reified T> Any.load(): T = load(T::class.java)

@JvmName("loadOf")
fun <T> load(receiver: Any, cls: Class<T>): T = receiver.load(cls)

/** Names the server of a service interface. */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.CLASS)
annotation class ApiPath(val value: String)

/** A callback built with handlers for success and failure. */
open class CallBack4<T> : XJCallBack2<T>() {
    private var success: (T) -> Unit = {}
    private var fail: (String?, String?) -> Unit = { _, _ -> }

    fun onSuccess(s: (T) -> Unit) {
        success = s
    }

    fun onFail(f: (String?, String?) -> Unit) {
        fail = f
    }

    override fun onSuccess(t: T) = success(t)

    override fun onFail(errorCode: String?, errorInfo: String?) = fail(errorCode, errorInfo)

    override fun onNetWorkFail() = fail(null, null)
}

/** As CallBack4, and posts Next after a success so that a NetQueue goes on. */
class CallBack3<T> : CallBack4<T>() {
    override fun onSuccess(t: T) {
        super.onSuccess(t)
        com.renlalix.base_lib.event.sendEvent(this, com.renlalix.base_lib.event.Next(t))
    }
}
