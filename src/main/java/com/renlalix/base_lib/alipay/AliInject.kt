/*
 * Starts an Alipay payment with PayTask.payV2 on the CommonPool dispatcher, then parses the result
 * on the UI thread. It shows a success or failure toast and calls back with "0" only when the
 * status is "9000". On failure it calls back with nothing. The receiving Context must be an
 * Activity, because PayTask is built from it.
 */
package com.renlalix.base_lib.alipay

import android.app.Activity
import android.content.Context
import android.text.TextUtils

import com.alipay.sdk.app.PayTask
import com.renlalix.base_lib.model.PayResult
import com.renlalix.base_lib.show.toast.toast

import kotlinx.coroutines.experimental.CommonPool
import kotlinx.coroutines.experimental.launch
import kotlinx.coroutines.experimental.android.UI

fun Context.payAli(param: String, call: (String) -> Unit) {
    launch(CommonPool) {
        // 构造PayTask 对象
        val alipay = PayTask(this@payAli as Activity)
        // 调用支付接口，获取支付结果
        val result = alipay.payV2(param, true)
        launch(UI) {
            val payResult = PayResult(result)
            val resultInfo = payResult.result// 同步返回需要验证的信息
            val resultStatus = payResult.resultStatus
            // 判断resultStatus 为9000则代表支付成功
            if (TextUtils.equals(resultStatus, "9000")) {
                this@payAli.toast("支付成功")
                call("0")
            } else {
                // 其他值判断为支付失败
                this@payAli.toast("支付失败")
            }
        }
    }.start()
}

/**
 * Gives Java callers a plain function that takes the context as an argument.
 */
@JvmName("payAliOf")
fun payAli(context: Context, param: String, call: (String) -> Unit) = context.payAli(param, call)
