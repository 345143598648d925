// Plain stand-in for GSYVideoPlayer's listeners.
package com.shuyu.gsyvideoplayer.listener

import android.view.View

/**
 * Only two library callbacks exist.
 */
open class GSYSampleCallBack {
    open fun onPrepared(url: String?, vararg objects: Any) {}
    open fun onQuitFullscreen(url: String?, vararg objects: Any) {}
}

fun interface LockClickListener {
    fun onClick(view: View?, lock: Boolean)
}
