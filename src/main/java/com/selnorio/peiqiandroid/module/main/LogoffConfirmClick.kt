/*
 * Suspending click handler for confirming logoff. It sends the logoff request with the owner's
 * user id and token, and in the block passed to call it dismisses the dialog from the shared Ref
 * and logs out through the host activity.
 */
package com.selnorio.peiqiandroid.module.main

import android.support.v7.app.AppCompatDialog
import android.view.View
import com.renlalix.base_lib.net.call
import com.renlalix.base_lib.net.load
import com.selnorio.peiqiandroid.module.MainActivity
import com.selnorio.peiqiandroid.service.ConnectApi
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.experimental.CoroutineScope

internal class LogoffConfirmClick(private val dialog: Ref.ObjectRef<AppCompatDialog>, private val owner: LogoutDialogClick) : suspend CoroutineScope.(View?) -> Unit {
    /**
     * The owner's userInfo must be non-null, since the token is read with !!.
     */
    override suspend fun invoke(p1: CoroutineScope, p2: View?) {
        // Deregister the account, then close the dialog and log out
        p1.load(ConnectApi::class.java).logoff(owner.userInfo?.userId, owner.userInfo!!.token).call {

            dialog.element.dismiss()

            (owner.context as MainActivity).LoginOut()
        }
    }

}
