package com.selnorio.peiqiandroid.model

/**
 * 支付宝支付
 */
data class AlipayModel(
    /**返回支付宝签名订单字符串*/
    var orderString: String = ""
)
