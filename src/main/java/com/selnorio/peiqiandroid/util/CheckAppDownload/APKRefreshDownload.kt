/*
 * Streams the update from the URL into the fixed save path on a background thread, then posts true
 * or false to the listener on the main thread, so the listener can touch views.
 */
package com.selnorio.peiqiandroid.util.CheckAppDownload

import android.content.Context
import android.os.Handler
import android.os.Looper
import java.io.File
import java.net.URL
import kotlin.concurrent.thread

/** Downloads the update to DownloadUtils.getSaveFilePath and reports on the main thread. */
class APKRefreshDownload(private val context: Context) {
    interface OnDownLoadCompleteListener {
        fun onComplete(isComplete: Boolean)
    }

    fun startDownload(url: String?, listener: OnDownLoadCompleteListener) {
        thread {
            // A null or malformed URL, a network error or a write error each lands in the catch
            // and reports false.
            val ok = try {
                val file = File(DownloadUtils.getSaveFilePath())
                file.parentFile?.mkdirs()
                URL(url).openStream().use { input -> file.outputStream().use { input.copyTo(it) } }
                true
            } catch (e: Exception) {
                false
            }
            Handler(Looper.getMainLooper()).post { listener.onComplete(ok) }
        }
    }
}
