// Stand-in for com.yxp.permission's callback, with the members the app implements.
package com.yxp.permission.util.lib.callback

interface PermissionResultCallBack {
    fun onPermissionGranted()
    fun onPermissionGranted(vararg permissions: String)
    fun onPermissionDenied(vararg permissions: String)
    fun onRationalShow(vararg permissions: String)
}
