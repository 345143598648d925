/*
 * Reads this app's version code and name from the package manager, and gives the one fixed file
 * path that every update download writes to, replacing the previous file.
 */
package com.selnorio.peiqiandroid.util.CheckAppDownload

import android.content.Context
import android.os.Environment
import java.io.File

object DownloadUtils {
    @JvmStatic
    fun getVersionCode(context: Context): Int = context.packageManager.getPackageInfo(context.packageName, 0).versionCode

    @JvmStatic
    fun getVerName(context: Context): String = context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""

    /** Where the downloaded update is kept. */
    @JvmStatic
    fun getSaveFilePath(): String = File(Environment.getExternalStorageDirectory(), "peiqi_update.apk").path
}
