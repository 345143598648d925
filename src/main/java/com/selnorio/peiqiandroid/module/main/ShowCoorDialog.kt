/*
 * Opens a fixed-size dialog and requests getofficialwechat for the user with type 1. On success it
 * shows the account and arms the confirm image, which copies it and calls openWeixin. Either error
 * path writes into the same error TextView, and the close image only dismisses.
 */
package com.selnorio.peiqiandroid.module.main

import android.app.Activity
import android.widget.ImageView
import android.widget.TextView
import com.renlalix.base_lib.net.call
import com.renlalix.base_lib.net.load
import com.renlalix.base_lib.view.showDialog
import com.selnorio.peiqiandroid.R
import com.selnorio.peiqiandroid.service.ConnectApi
import com.selnorio.peiqiandroid.util.SoundPlayUtils
import com.ppx.kotlin.utils.inject.inflate
import org.jetbrains.anko.dip
import org.jetbrains.anko.find
import org.jetbrains.anko.sdk25.coroutines.onClick

/**
 * 播放点击音效，显示弹窗并加载类型 1 的公众号信息
 */
internal suspend fun showCoorDialog(mianView: MianView) {
    SoundPlayUtils.play(4)

    val userInfo = mianView.userInfo
    val coorDialogView = mianView.context.inflate { R.layout.dialog_company_coor }
    // dip turns 688 by 800 dp into pixels for the screen density, and the trailing block is left
    // empty.
    val coorDialog = coorDialogView.showDialog(coorDialogView.dip(688), coorDialogView.dip(800)) { }
    coorDialogView.load(ConnectApi::class.java)
            .getofficialwechat(userInfo?.userId,1)
            .call {
                // userInfo fields are read with ?., so a null user or field is put into the
                // message as the text null instead of failing.
                onNextOK { data ->
                    val share1 = "我是$Project_NAME 新生【${userInfo?.nickName}】，想加入${userInfo?.campusName}学习规划群，请拉我进群，我的上课账号是${userInfo?.sid}。"
                    // Double quotes, for instance from a nickname, become &quot; before the text
                    // reaches openWeixin.
                    val share = share1.replace("\"","&quot;")
                    coorDialogView.findViewById<TextView>(R.id.tv_dialog_coor_content).text = data.officialWechat
                    // The copy always runs, but openWeixin runs only when mianView.activity casts
                    // to Activity; otherwise the tap just copies.
                    coorDialogView.findViewById<ImageView>(R.id.iv_dialog_coor_ok).onClick {
                        copySysAndToast(coorDialogView.context,data.officialWechat)
                        (mianView.activity as? Activity)?.openWeixin(Project_NAME,share)
                    }
                }
                onNextError {
                    coorDialogView.find<TextView>(R.id.tv_dialog_dialog_error).text = it
                }
                // onError gets a Throwable whose message may be null, hence the fallback text.
                onError {
                    coorDialogView.find<TextView>(R.id.tv_dialog_dialog_error).text = it.message?:"未知异常"
                }
            }
    coorDialogView.findViewById<ImageView>(R.id.iv_dialog_coor_close).onClick {
        coorDialog.dismiss()
    }
}
