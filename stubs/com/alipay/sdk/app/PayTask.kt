// Plain stand-in for Alipay's PayTask (a billing service, not rebuilt): every payment answers
// unpaid ("6001", cancelled).
package com.alipay.sdk.app

import android.app.Activity

class PayTask(private val activity: Activity) {
    fun payV2(orderInfo: String, showLoading: Boolean): Map<String, String> =
        mapOf("resultStatus" to "6001", "result" to "", "memo" to "")
}
