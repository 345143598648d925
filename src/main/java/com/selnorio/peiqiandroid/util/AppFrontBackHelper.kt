/*
 * Counts the app's started activities: the step from zero to one reports front, and the drop back
 * to zero reports back.
 */
package com.selnorio.peiqiandroid.util

import android.app.Activity
import android.app.Application
import android.os.Bundle

/** Tells when the app comes to the front (first screen started) and goes to the back (last stopped). */
class AppFrontBackHelper {
    interface OnAppStatusListener {
        fun onFront()
        fun onBack()
    }

    /**
     * Shared by every registration made through this instance.
     */
    private var started = 0

    fun register(application: Application, listener: OnAppStatusListener) {
        application.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityStarted(activity: Activity) {
                // When one screen opens another, the new one starts before the old one stops, so
                // the count goes 1, 2, 1 and no back and front pair fires.
                if (started++ == 0) listener.onFront()
            }

            override fun onActivityStopped(activity: Activity) {
                if (--started == 0) listener.onBack()
            }

            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
            override fun onActivityResumed(activity: Activity) {}
            override fun onActivityPaused(activity: Activity) {}
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
            override fun onActivityDestroyed(activity: Activity) {}
        })
    }
}
