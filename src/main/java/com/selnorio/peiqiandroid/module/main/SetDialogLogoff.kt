/*
 * Loads a ConnectApi service from the coroutine scope and sends a logoff request with the user id
 * and token read from outer. Dismissing the dialog and signing out happen only inside the callback
 * given to call.
 */
package com.selnorio.peiqiandroid.module.main

import android.support.v7.app.AppCompatDialog
import android.view.View

import com.renlalix.base_lib.net.call
import com.renlalix.base_lib.net.load
import com.selnorio.peiqiandroid.module.MainActivity
import com.selnorio.peiqiandroid.service.ConnectApi

import kotlin.coroutines.experimental.Continuation
import kotlin.jvm.internal.Ref

import kotlinx.coroutines.experimental.CoroutineScope

// Logs off on the server; once answered, closes the dialog and signs out in the activity.
class SetDialogLogoff(
        private val dialog: Ref.ObjectRef<AppCompatDialog>,
        private val outer: SetDialogLogoffAction
): Function3<CoroutineScope, View?, Continuation<Unit>, Any?> {
    override fun invoke(scope: CoroutineScope, view: View?, continuation: Continuation<Unit>): Any? {
        // userId is passed as nullable, but token is asserted non-null, so a null userInfo throws
        // here before any request is sent.
        scope.load(ConnectApi::class.java).logoff(outer.userInfo?.userId,
                outer.userInfo!!.token).call {
            // outer.context must be a MainActivity, otherwise the cast below throws
            // ClassCastException.
            dialog.element!!.dismiss()
            (outer.context as MainActivity).LoginOut()
        }
        return Unit
    }
}
