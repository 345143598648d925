// Plain stand-in for Alipay's PayTask (a billing service, not rebuilt): every payment answers
// unpaid ("6001", cancelled). Only a test may set another answer.
package com.alipay.sdk.app

import android.app.Activity

class PayTask(private val activity: Activity) {
    companion object {
        /** The resultStatus the next payments answer; a test's own call may change it. */
        @JvmStatic
        var answer = "6001"
    }

    fun payV2(orderInfo: String, showLoading: Boolean): Map<String, String> =
        mapOf("resultStatus" to answer, "result" to "", "memo" to "")
}
