/*
 * Logout confirmation action. It dismisses the shared dialog, then sends a logout request through
 * ConnectApi, loaded on the click's coroutine scope. The completion block passed to call signs the
 * user out through MainActivity.
 */
package com.selnorio.peiqiandroid.module.main

import android.content.Context
import android.support.v7.app.AppCompatDialog
import android.view.View

import com.renlalix.base_lib.net.call
import com.renlalix.base_lib.net.load
import com.selnorio.peiqiandroid.model.UserBaseModel
import com.selnorio.peiqiandroid.module.MainActivity
import com.selnorio.peiqiandroid.service.ConnectApi

import kotlin.jvm.internal.Ref

import kotlinx.coroutines.experimental.CoroutineScope

internal class LogoutRequest(val dialog: Ref.ObjectRef<AppCompatDialog>, val context: Context, val userInfo: UserBaseModel?) : suspend CoroutineScope.(View?) -> Unit {
    override suspend fun invoke(p1: CoroutineScope, p2: View?) {
        dialog.element.dismiss()
        // A null userInfo throws at the token read, before any request is sent. The context must
        // be a MainActivity, or the cast in the callback fails.
        p1.load(ConnectApi::class.java).logout(userInfo?.userId, userInfo!!.token).call {
            (context as MainActivity).LoginOut()
        }
    }
}
