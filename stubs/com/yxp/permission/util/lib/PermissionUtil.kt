// Stand-in for com.yxp.permission: asks Android for runtime permissions and reports the answer.
package com.yxp.permission.util.lib

import android.app.Activity
import android.app.Fragment
import android.content.pm.PackageManager
import android.os.Build
import android.support.v4.content.ContextCompat
import com.yxp.permission.util.lib.callback.PermissionResultCallBack

class PermissionUtil private constructor() {
    companion object {
        private val instance = PermissionUtil()

        @JvmStatic
        fun getInstance() = instance
    }

    fun request(activity: Activity, permissions: Array<out String>, callBack: PermissionResultCallBack) {
        val missing = permissions.filter { ContextCompat.checkSelfPermission(activity, it) != PackageManager.PERMISSION_GRANTED }
        if (missing.isEmpty() || Build.VERSION.SDK_INT < 23) {
            callBack.onPermissionGranted()
            return
        }
        val asker = Asker().apply { this.callBack = callBack; this.permissions = missing.toTypedArray() }
        activity.fragmentManager.beginTransaction().add(asker, "permission").commitAllowingStateLoss()
    }

    /** A view-less fragment that receives Android's answer. */
    class Asker : Fragment() {
        var callBack: PermissionResultCallBack? = null
        var permissions: Array<String> = arrayOf()

        override fun onStart() {
            super.onStart()
            if (permissions.isNotEmpty()) requestPermissions(permissions, 1)
        }

        override fun onRequestPermissionsResult(requestCode: Int, asked: Array<out String>, results: IntArray) {
            val denied = asked.filterIndexed { i, _ -> results.getOrNull(i) != PackageManager.PERMISSION_GRANTED }
            if (denied.isEmpty()) callBack?.onPermissionGranted() else callBack?.onPermissionDenied(*denied.toTypedArray())
            permissions = arrayOf()
            fragmentManager?.beginTransaction()?.remove(this)?.commitAllowingStateLoss()
        }
    }
}
