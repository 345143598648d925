/*
 * Builds an image address from the reply's data and a fixed base URL. On a new thread it downloads
 * the image with VerdictDanUtil.getBitmap, then shares it to the WeChat timeline with empty text
 * fields.
 */
package com.selnorio.peiqiandroid.module.train

import com.renlalix.base_lib.wx.shareWXSceneTimeline
import com.selnorio.peiqiandroid.model.CRepModel
import com.selnorio.peiqiandroid.util.VerdictDanUtil

class ShareImageCallback(private val handler: ShareClickHandler) : (CRepModel<Any?>) -> Unit {
    override fun invoke(model: CRepModel<Any?>) {
        // the image is downloaded off the main thread before sharing
        Thread(object : Runnable{
            override fun run() {
                // A null data value becomes the text "null" in the address.
                val picBitmap=VerdictDanUtil.getBitmap("http://api.school.example/"+model.data.toString())
                handler.activity.shareWXSceneTimeline("", "", "", 0, picBitmap)
            }
        }).start()
    }
}
