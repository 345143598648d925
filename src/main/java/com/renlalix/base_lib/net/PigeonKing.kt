/*
 * pigeon builds a service for T on a copy of the shared Retrofit, taking the base URL from T's
 * ApiPath annotation when present, then hands it to an optional block; flying enqueues a Call
 * through a Chicken wrapping a suspend block.
 */
package com.renlalix.base_lib.net

import com.renlalix.base_lib.base.getNET
import com.renlalix.base_lib.net.pigeon.Chicken
import retrofit2.Call
import retrofit2.Retrofit

private inline fun <reified T> pigeon(receiver: Any, noinline call: ((T) -> Unit)? = {}): T {
    return (getNET(receiver).newBuilder()
            .baseUrl(T ::class.java.getAnnotation(ApiPath::class.java)?.value?:"http://api.learning-app.example/")
            .build()
            .create(T::class.java)?:throw NullPointerException()).apply { call?.invoke(this) }
}

fun <T> Call<T>.flying(call: suspend T.() -> Unit) {
    enqueue(Chicken(call))
}
