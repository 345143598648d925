/*
 * Handles the situation-analysis click: when a game view exists and its playStatus is 1, it swaps
 * the recommend icon for a busy icon and posts the current step string to ConnectApi.recommendmove
 * through Retrofit. When the asynchronous reply arrives, the icons are swapped back and the reply
 * is handled in one of two ways. A "pass" body opens a two-button dialog, and any other body
 * becomes the recommended point drawn on the board. Both callbacks restore the icons, and the
 * whole flow works on the activity's views and its freeGameView.
 */
package com.selnorio.peiqiandroid.module.fight

import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import com.renlalix.base_lib.view.setShow
import com.renlalix.base_lib.view.showDialog
import com.selnorio.peiqiandroid.R
import com.selnorio.peiqiandroid.service.ConnectApi
import com.selnorio.peiqiandroid.util.SoundPlayUtils
import com.ppx.kotlin.utils.inject.inflate

import okhttp3.ResponseBody

import org.jetbrains.anko.dip
import org.jetbrains.anko.sdk25.coroutines.onClick

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit

/**
 * 分析局势
 */
class FreeGameActivityOnClick16(private val activity: FreeGameActivity){



    suspend operator fun invoke(view: View?) {
        //进行喊话，来调用大数据分析，获取分析结果后，在棋盘上进行显示推荐点
        SoundPlayUtils.play(4)

        val freeGameView = activity.freeGameView
        // Apart from the sound above, nothing happens when there is no game view or playStatus is
        // anything other than 1.
        if(freeGameView!=null && freeGameView.playStatus == 1){
            val ivFreeRecommend = activity.findViewById<ImageView>(R.id.iv_free_recommend)
            ivFreeRecommend.setShow(false)
            val iv_free_recommending = activity.findViewById<ImageView>(R.id.iv_free_recommending)
            // The busy icon stays visible until onResponse or onFailure shows the normal icon
            // again.
            iv_free_recommending.setShow(true)
            var nowRecordeStr =  activity.freeGameView?.currentNormalStepStr
            // Each click builds a new Retrofit client, with the base URL taken from the
            // peiqi.leela.host system property or its built-in fallback. No converter is added, so
            // the reply is read as a raw ResponseBody.
            Retrofit.Builder()
                    .baseUrl(System.getProperty("peiqi.leela.host", "http://203.0.113.10/LeelaServer/"))
                    .build()
                    .create(ConnectApi::class.java)
                    .recommendmove(nowRecordeStr)
                    .enqueue(object : Callback<ResponseBody> {
                        // On Android, Retrofit delivers enqueue callbacks on the main thread, so
                        // the views can be changed here directly.
                        override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                            val ivFreeRecommend = activity.findViewById<ImageView>(R.id.iv_free_recommend)
                            ivFreeRecommend.setShow(true)
                            val iv_free_recommending = activity.findViewById<ImageView>(R.id.iv_free_recommending)
                            iv_free_recommending.setShow(false)
                            // A null body returns after the icons are restored, which skips
                            // closeSituationBtn and any recommendation; string() reads the whole
                            // body as text.
                            var recommendPos = response.body()?.string() ?: return
                            activity.closeSituationBtn()
                            // The match is exact and case-sensitive, so "PASS" or "pass\n" falls
                            // to the else branch and is treated as a position.
                            if ("pass"==recommendPos) {
                                val passView = activity.inflate { R.layout.dialog_two_sure_view }
                                // The 600 by 460 dp size is converted to pixels by dip, and the
                                // trailing block is empty.
                                val dialog = passView.showDialog(passView.context.dip(600),passView.context.dip(460)){
                                }
                                val tv_dialog_content = passView.findViewById<TextView>(R.id.tv_dialog_content)
                                tv_dialog_content.text = "分析完成\n星弈选择停一手或投降"
                                val btn_dialog_cancel = passView.findViewById<Button>(R.id.btn_dialog_cancel)
                                // Both buttons only dismiss the dialog; no pass or resignation is
                                // performed here.
                                btn_dialog_cancel.onClick { dialog.dismiss() }
                                val btn_dialog_sure = passView.findViewById<Button>(R.id.btn_dialog_sure)
                                btn_dialog_sure.onClick { dialog.dismiss() }
                            }else{
                                // Any other text goes unparsed to setCurrentRecommendPos, and
                                // postInvalidate then schedules the redraw that shows the point.
                                activity.freeGameView!!.setCurrentRecommendPos(recommendPos)
                                activity.freeGameView!!.postInvalidate()
                                SoundPlayUtils.play(3)
                            }
                        }

                        // On failure only the icons are restored: no message is shown and
                        // closeSituationBtn is not called.
                        override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                            activity.findViewById<ImageView>(R.id.iv_free_recommend).setShow(true)
                            activity.findViewById<ImageView>(R.id.iv_free_recommending).setShow(false)
                        }
                    })
        }
    }
}
