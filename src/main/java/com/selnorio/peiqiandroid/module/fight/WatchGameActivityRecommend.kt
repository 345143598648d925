/*
 * Asks a remote recommendation service for a suggested move at the current point of the watched
 * game and shows it. The request sends the board view's current move string. While it runs,
 * isRecommending is set and the recommend icon is swapped for a busy icon. On failure or an empty
 * body the flag is cleared. On a response the icons are restored and any open situation view is
 * closed. The returned text is then either drawn as the recommended point or, for "pass", reported
 * in a dialog.
 */
package com.selnorio.peiqiandroid.module.fight

import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.renlalix.base_lib.show.toast.toast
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

internal fun WatchGameActivity.recommendMove(v: View) {
    SoundPlayUtils.play(4)
    if (watchGameView!!.currentNormalMoveIndex == 0) {
        toast("棋局尚未落子 无法推荐")
        return
    }
    // The call returns quietly unless the view exists, its playStatus is 1, at least one move has
    // been played and no recommendation is already shown, so tapping again while one is displayed
    // sends nothing.
    if (watchGameView == null || watchGameView!!.playStatus != 1 || watchGameView!!.currentNormalMoveIndex <= 0 || watchGameView?.currentRecommendPos != null) return
    watchGameView?.isRecommending = true
    findViewById<ImageView>(R.id.iv_watch_recommend).setShow(false)
    findViewById<ImageView>(R.id.iv_watch_recommending).setShow(true)
    //http请求  发送全局moves
    val move = watchGameView?.currentNormalStepStr

    // A new Retrofit client is built on each tap, and the peiqi.leela.host system property can
    // replace the base URL. enqueue returns at once, and on Android Retrofit runs these callbacks
    // on the main thread, so they can touch views directly.
    Retrofit.Builder()
            .baseUrl(System.getProperty("peiqi.leela.host", "http://203.0.113.10/LeelaServer/"))
            .build().create(ConnectApi::class.java)
            .recommendmove(move).enqueue(object : Callback<ResponseBody> {
                override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                    watchGameView?.isRecommending = false
                    findViewById<ImageView>(R.id.iv_watch_recommend).setShow(true)
                    findViewById<ImageView>(R.id.iv_watch_recommending).setShow(false)
                }
                override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                    findViewById<ImageView>(R.id.iv_watch_recommend).setShow(true)
                    findViewById<ImageView>(R.id.iv_watch_recommending).setShow(false)
                    onTouchBoard("", 0)
                    // body() is null for non-2xx responses; the flag is then cleared and the
                    // callback ends, with the icons already restored.
                    var posStr = response.body()?.string() ?: run { watchGameView?.isRecommending = false; return }
                    closeSituationBtn()
                    // Any answer other than the literal "pass" is treated as a position string.
                    if (posStr == "pass") {
                        val v1 = inflate { R.layout.dialog_two_sure_view }
                        // dip converts 600 by 460 density-independent pixels into pixels for the
                        // dialog size.
                        val dialog = v1.showDialog(v1.context.dip(600), v1.context.dip(460)) { }
                        v1.findViewById<TextView>(R.id.tv_dialog_content).text = "分析完成\n佩棋选择停一手或投降"
                        v1.findViewById<Button>(R.id.btn_dialog_cancel).onClick { dialog.dismiss() }
                        v1.findViewById<Button>(R.id.btn_dialog_sure).onClick {
                            dialog.dismiss()

                        }
                    } else {
                        watchGameView!!.setCurrentRecommendPos(posStr)
                        // postInvalidate schedules a redraw so the stored recommendation appears.
                        watchGameView!!.postInvalidate()
                        SoundPlayUtils.play(3)

                    }
                }

            })
}
