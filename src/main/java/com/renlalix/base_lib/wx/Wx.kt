/*
 * Wraps the WeChat SDK. initWx creates and registers the API and keeps it in BApplication.wxApi.
 * Each share builds a message, either an image or a web page, and sends it through that field.
 * Sharing before initWx has run does nothing, because the send is skipped when the API is null.
 */
package com.renlalix.base_lib.wx

import android.content.Context
import android.graphics.Bitmap
import com.renlalix.base_lib.BuildConfig
import com.renlalix.base_lib.base.BApplication
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXImageObject
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.tencent.mm.opensdk.openapi.WXAPIFactory

/** Registers the app with WeChat and keeps the API in [BApplication.wxApi]. */
fun Context.initWx() {
    // The same build value serves as the id both for creating the API and for registering the app.
    BApplication.wxApi = WXAPIFactory.createWXAPI(this, BuildConfig.WXCODE, true).apply { registerApp(BuildConfig.WXCODE) }
}

private fun share(url: String, title: String, desc: String, type: Int, bmp: Bitmap?, scene: Int) {
    // The image is sent only when type is 0 and a bitmap is given. Otherwise the web page is sent
    // with title and desc.
    val message = if (type == 0 && bmp != null) {
        WXMediaMessage(WXImageObject(bmp))
    } else {
        WXMediaMessage(WXWebpageObject(url)).apply {
            this.title = title
            description = desc
        }
    }
    val req = SendMessageToWX.Req()
    // The timestamp gives requests sent in different milliseconds different transaction strings.
    req.transaction = "share" + System.currentTimeMillis()
    req.message = message
    req.scene = scene
    BApplication.wxApi?.sendReq(req)
}

/** Shares to a WeChat chat: the image [bmp] for type 0, else the web page [url]. */
fun Context.shareWXSceneSession(url: String, title: String, desc: String, type: Int, bmp: Bitmap?) =
    share(url, title, desc, type, bmp, SendMessageToWX.Req.WXSceneSession)

/**
 * This matches the extension, for callers that pass the context as an argument.
 */
@JvmName("shareWXSceneSessionOf")
fun shareWXSceneSession(context: Context, url: String, title: String, desc: String, type: Int, bmp: Bitmap?) =
    context.shareWXSceneSession(url, title, desc, type, bmp)

/** As shareWXSceneSession, to the WeChat timeline. */
fun Context.shareWXSceneTimeline(url: String, title: String, desc: String, type: Int, bmp: Bitmap?) =
    share(url, title, desc, type, bmp, SendMessageToWX.Req.WXSceneTimeline)

@JvmName("shareWXSceneTimelineOf")
fun shareWXSceneTimeline(context: Context, url: String, title: String, desc: String, type: Int, bmp: Bitmap?) =
    context.shareWXSceneTimeline(url, title, desc, type, bmp)
