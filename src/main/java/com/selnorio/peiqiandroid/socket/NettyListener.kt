package com.selnorio.peiqiandroid.socket

interface NettyListener {
    /** Raw text as it arrives; one read may hold part of a message or several. */
    fun onMessageResponse(msg: Any?)

    /** 1 when connected, 0 when the connection is lost or cannot be made. */
    fun onServiceStatusConnectChanged(statusCode: Int)
}
