package com.renlalix.base_lib.base

import android.os.Handler
import android.os.Looper
import com.renlalix.base_lib.BuildConfig
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * The app's server; the system property "peiqi.host" overrides the built-in address, so that a
 * run can point the app at a server on this machine.
 */
val hostPath: String get() = System.getProperty("peiqi.host") ?: BuildConfig.HOSTPATH

private val retrofits = HashMap<String, Retrofit>()

fun getNET(receiver: Any): Retrofit = synchronized(retrofits) {
    retrofits.getOrPut(hostPath) {
        // Replies are handed over on the main thread, as Retrofit does on Android.
        Retrofit.Builder().baseUrl(hostPath).addConverterFactory(GsonConverterFactory.create())
            .callbackExecutor { Handler(Looper.getMainLooper()).post(it) }.build()
    }
}
