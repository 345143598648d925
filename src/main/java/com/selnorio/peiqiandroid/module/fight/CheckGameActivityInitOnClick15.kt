/*
 * Handles the tap that asks for this game's win-rate prediction. A VIP end time stored in shared
 * preferences is checked first. If it has passed, a notice dialog is shown and nothing is
 * requested. Otherwise the win-rate icon is swapped for a loading icon, and the analysis is
 * requested for the current user and game. The callback hides the loading icon and passes the
 * response to WinRateUpdate.
 */
package com.selnorio.peiqiandroid.module.fight

import android.app.Dialog
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.renlalix.base_lib.data.sp.getSpData
import com.renlalix.base_lib.data.sp.hasSpData
import com.renlalix.base_lib.net.load
import com.renlalix.base_lib.net.call as callNewNet
import com.renlalix.base_lib.show.log.logi
import com.renlalix.base_lib.view.setShow
import com.renlalix.base_lib.view.show
import com.renlalix.base_lib.view.showDialog
import com.selnorio.peiqiandroid.R
import com.selnorio.peiqiandroid.service.ConnectApi
import com.selnorio.peiqiandroid.util.SoundPlayUtils
import com.ppx.kotlin.utils.inject.inflate
import java.util.Date
import kotlinx.coroutines.experimental.CoroutineScope
import org.jetbrains.anko.dip
import org.jetbrains.anko.sdk25.coroutines.onClick

/**
 * 获取当局的胜率预测
 */
internal class CheckGameActivityInitOnClick15(private val activity: CheckGameActivity) {

    suspend operator fun invoke(scope: CoroutineScope, it: View?) {
        SoundPlayUtils.play(4)
        // The expired branch runs only when the key exists and the stored time is before now, for
        // example stored 1000 and now 2000 gives -1000. If the key is missing, the request goes
        // ahead.
        if(activity.hasSpData("vipEndTime") && activity.getSpData("vipEndTime", 0L) - Date().time < 0){
            // 已经过期
            activity.inflate { R.layout.dialog_content_default }.let { dialog ->
                lateinit var dialog0: Dialog
                // dialog0 is assigned here, before the confirm handler is registered, so that the
                // handler can close the dialog.
                dialog.showDialog(dialog.dip(600), dialog.dip(460)) { }.let { dialog0 = it }

                dialog.findViewById<TextView>(R.id.tv_dialog_content).run {
                    text = "您的VIP已经过期啦\n请到首页续费哦"
                }
                dialog.findViewById<Button>(R.id.btn_dialog_cancel).run {
                    // The cancel button is hidden, so confirm is the only way to close the dialog.
                    show = false
                }
                dialog.findViewById<Button>(R.id.btn_dialog_sure).onClick {
                    dialog0.dismiss()
                }
            }
            // Returning here means no request is sent and the icons stay as they were.
            return
        }
        activity.findViewById<ImageView>(R.id.iv_get_win_rate).show = false
        activity.findViewById<ImageView>(R.id.iv_get_win_rate_ing).show = true
        scope.logi("CheckGameActivity iv_no_win_rate")
        scope.load(ConnectApi::class.java).analysewinrate(activity.myInfo?.userId, activity.gameId).callNewNet {
            // Only the loading icon is hidden here; what is shown next is left to WinRateUpdate.
            activity.findViewById<ImageView>(R.id.iv_get_win_rate_ing).show = false
            WinRateUpdate(activity)(it)
        }
    }
}
