package com.renlalix.base_lib.base

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.tencent.mm.opensdk.openapi.IWXAPI

/**
 * The library side of the app's Application: the current screen and the WeChat API, shared by
 * the network and dialog helpers.
 */
interface BApplication {
    val currentActivity: BaseActivity?
        get() = BApplication.currentActivity

    companion object {
        var currentActivity: BaseActivity? = null
        var wxApi: IWXAPI? = null
    }
}

/**
 * Keeps [BApplication.currentActivity] on the screen in front.
 */
fun Application.init() {
    registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) = front(activity)
        override fun onActivityStarted(activity: Activity) {}
        override fun onActivityResumed(activity: Activity) = front(activity)
        override fun onActivityPaused(activity: Activity) {}
        override fun onActivityStopped(activity: Activity) {}
        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
        override fun onActivityDestroyed(activity: Activity) {
            if (BApplication.currentActivity === activity) BApplication.currentActivity = null
        }

        private fun front(activity: Activity) {
            if (activity is BaseActivity) BApplication.currentActivity = activity
        }
    })
}
