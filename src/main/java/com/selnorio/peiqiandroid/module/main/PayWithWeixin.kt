/*
 * Asks ConnectApi for a Weixin payment for the current user, then passes the whole response data
 * to weixinPay and closes the bottom sheet. The values arrive in Ref.ObjectRef holders, and their
 * elements are cast as they are read.
 */
package com.selnorio.peiqiandroid.module.main

import android.support.design.widget.BottomSheetDialog
import android.view.View

import com.renlalix.base_lib.net.call
import com.renlalix.base_lib.net.load
import com.selnorio.peiqiandroid.service.ConnectApi

import kotlin.jvm.internal.Ref

import kotlinx.coroutines.experimental.CoroutineScope

suspend fun MianView.payWithWeixin(
    scope: CoroutineScope,
    view: View?,
    totalAmount: Ref.ObjectRef<out Any?>,
    subject: Ref.ObjectRef<out Any?>,
    body: Ref.ObjectRef<out Any?>,
    dialog: Ref.ObjectRef<out Any?>
) {
    // Any non-String element throws ClassCastException, and a null userInfo fails at the token's
    // !!.
    scope.load(ConnectApi::class.java)
        .weixinpay(
            userInfo?.userId,
            2,
            totalAmount.element as String,
            subject.element as String,
            body.element as String,
            userInfo!!.token
        )
        .call {
            // The dialog is dismissed only after weixinPay is called, so dialog.element must be a
            // BottomSheetDialog.
            weixinPay(it.data)
            (dialog.element as BottomSheetDialog).dismiss()
        }
}
