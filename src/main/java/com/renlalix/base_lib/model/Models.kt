package com.renlalix.base_lib.model

open class BModel

open class RepModel : BModel() {
    var errorCode: String? = null
    var message: String? = null
}

/** A reply handed to the app for checking; [call] answers 0 to retry and 1 to fail. */
class NetEventModel(val code: String?, val data: Any, val call: (Int) -> Unit)

/** A reply handed to the app for checking; [call] answers with one of the constants below. */
class NetEventModel2(val code: String, val data: Any, val call: (Int, String) -> Unit) {
    companion object {
        const val NET_RECONNETCTION = 0
        const val NET_FAIL = 1
        const val NET_SUCCESS = 2
    }
}

/** Alipay's payV2 result. */
class PayResult(raw: Map<String, String>) {
    val resultStatus: String? = raw["resultStatus"]
    val result: String? = raw["result"]
}

class WeiXin {
    /** A WeChat pay result; code "0" is paid. */
    class WXPayResult(val code: String)
}
