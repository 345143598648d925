/*
 * When run, it downloads a bitmap from a fixed base address followed by the model's data as a
 * string, then shares that image to a WeChat chat session.
 */
package com.selnorio.peiqiandroid.module.fight

import android.content.Context
import android.graphics.Bitmap

import com.renlalix.base_lib.wx.shareWXSceneSession
import com.selnorio.peiqiandroid.model.CRepModel
import com.selnorio.peiqiandroid.util.VerdictDanUtil

class ShareBitmapRunnable(private val context: Context,
                          private val model: CRepModel<*>
                          ) : Runnable {

    override fun run() {
        val imageBitmap: Bitmap = VerdictDanUtil.getBitmap("http://api.example/" + model.data.toString())
        context.shareWXSceneSession("","","",0,imageBitmap)
    }
}
