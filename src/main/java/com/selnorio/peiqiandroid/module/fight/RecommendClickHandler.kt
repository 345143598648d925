/*
 * Handles a tap on the recommend control by asking a remote engine for a move. A request is sent
 * only when the board is in play status 1, at least one move has been made and no recommendation
 * is held. While it runs, a busy icon replaces the recommend icon, and either reply or failure
 * restores it. A reply of pass opens a two-button dialog; any other reply is marked on the board.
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
import kotlinx.coroutines.experimental.CoroutineScope
import kotlin.jvm.internal.Ref
import okhttp3.ResponseBody
import org.jetbrains.anko.dip
import org.jetbrains.anko.sdk25.coroutines.onClick
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit

// Asks the engine for a recommended move and marks it on the board, or shows a dialog when the engine passes
internal suspend fun CheckGameActivity.recommendClick(scope: CoroutineScope, it: View?) {
    SoundPlayUtils.play(4)
    if (checkGameView != null) {
        // Any play status other than 1 returns right after the sound.
        if (checkGameView!!.playStatus != 1) {
            return
        }
        if (checkGameView!!.currentNormalMoveIndex > 0) {
            // An existing recommendation skips the request entirely.
            if (checkGameView?.currentRecommend == null) {

                findViewById<ImageView>(R.id.iv_peiqi_recommend).setShow(false)
                findViewById<ImageView>(R.id.iv_peiqi_recommending).setShow(true)

                // The request carries this snapshot of the moves taken at tap time.
                val stepStr = checkGameView?.currentNormalStepStr

                // A new Retrofit client is built on every tap, with the base URL taken from a
                // system property that has a fixed default.
                Retrofit.Builder()
                        .baseUrl(System.getProperty("peiqi.leela.host", "http://203.0.113.1/LeelaServer/"))
                        .build()
                        .create(ConnectApi::class.java)
                        .recommendmove(stepStr)
                        .enqueue(object : Callback<ResponseBody> {
                            // On failure only the icons are restored; no message is shown and the
                            // board is unchanged.
                            override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                                findViewById<ImageView>(R.id.iv_peiqi_recommend).setShow(true)
                                findViewById<ImageView>(R.id.iv_peiqi_recommending).setShow(false)
                            }

                            override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                                findViewById<ImageView>(R.id.iv_peiqi_recommend).setShow(true)
                                findViewById<ImageView>(R.id.iv_peiqi_recommending).setShow(false)

                                // An empty body still restores the icons but skips closing the
                                // situation button and all later handling.
                                val s = response.body()?.string() ?: return
                                closeSituationBtn()
                                // The literal text pass means no point was chosen; any other text
                                // is treated as a position.
                                if(s == "pass"){
                                    val dialogView = this@recommendClick.inflate(TwoSureDialogLayout)
                                    // The reference lets both button handlers reach the dialog
                                    // that showDialog returns.
                                    val dialog = Ref.ObjectRef<Any?>()
                                    dialog.element = dialogView.showDialog(dialogView.context.dip(600), dialogView.context.dip(460), EmptyDialogSetup)
                                    dialogView.findViewById<TextView>(R.id.tv_dialog_content).text = "分析完成\n小蓝选择停一手或投降"
                                    // Both buttons only dismiss the dialog; neither triggers any
                                    // other action.
                                    dialogView.findViewById<Button>(R.id.btn_dialog_cancel).onClick(handler = DismissDialogHandler(dialog))
                                    dialogView.findViewById<Button>(R.id.btn_dialog_sure).onClick(handler = DismissDialogHandler(dialog))
                                }else{
                                    checkGameView!!.setCurrentRecommendPos(s)
                                    checkGameView!!.postInvalidate()
                                    SoundPlayUtils.play(3)
                                }

                            }
                        })

            }
        }
    }
}
