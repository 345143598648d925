/*
 * Mostly extension functions on MianView that build and show its pop-up dialogs: each inflates a
 * layout, shows it at a dp-based size and wires a close or confirm button to dismiss it. The two
 * contact dialogs fetch an account from ConnectApi.getofficialwechat and pass it to openWXApp,
 * which copies it to the clipboard and then opens the app. The settings dialog runs
 * checkStateButton first to load the stored switch states, then setSwitch attaches toggles that
 * write back under the same preference keys. The accept-battle switch also sends an open or close
 * action over the socket and stores its state only when that send succeeds. Several handlers cast
 * the context to MainActivity, so these dialogs must be opened from that activity.
 */
package com.selnorio.peiqiandroid.module.main

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.RadioGroup
import com.renlalix.base_lib.base.BApplication
import com.renlalix.base_lib.data.sp.getSpData
import com.renlalix.base_lib.data.sp.hasSpData
import com.renlalix.base_lib.data.sp.putSpData
import com.renlalix.base_lib.net.call
import com.renlalix.base_lib.net.load
import com.renlalix.base_lib.show.log.logi
import com.renlalix.base_lib.show.toast.toast
import com.renlalix.base_lib.view.setShow
import com.renlalix.base_lib.view.showDialog
import com.renlalix.base_lib.view.showNoCancelDialog
import com.selnorio.peiqiandroid.R
import com.selnorio.peiqiandroid.model.Medal
import com.selnorio.peiqiandroid.model.SkinProfile
import com.selnorio.peiqiandroid.model.UserBaseModel
import com.selnorio.peiqiandroid.module.MainActivity
import com.selnorio.peiqiandroid.module.fight.MyChessActivity
import com.selnorio.peiqiandroid.service.ConnectApi
import com.selnorio.peiqiandroid.socket.Actions
import com.selnorio.peiqiandroid.socket.model.NettyModel
import com.selnorio.peiqiandroid.util.JsonUtil
import com.selnorio.peiqiandroid.util.SkinUtil
import com.selnorio.peiqiandroid.util.TextStyleUtil
import com.selnorio.peiqiandroid.util.VerdictDanUtil
import com.ppx.kotlin.utils.inject.inflate
import io.netty.channel.ChannelFuture
import io.netty.channel.ChannelFutureListener
import kotlinx.android.synthetic.main.dialog_coor.view.*
import kotlinx.android.synthetic.main.dialog_duiju.view.*
import kotlinx.android.synthetic.main.dialog_msg.view.*
import kotlinx.android.synthetic.main.dialog_pc.view.*
import kotlinx.android.synthetic.main.dialog_ranking.view.*
import kotlinx.android.synthetic.main.dialog_set.view.*
import kotlinx.android.synthetic.main.dialog_skin.view.*
import kotlinx.android.synthetic.main.dialog_xieyi.view.*
import kotlinx.android.synthetic.main.dialog_yinsi.view.*
import kotlinx.android.synthetic.main.dialog_zuoti.view.*
import org.jetbrains.anko.dip
import org.jetbrains.anko.sdk25.coroutines.onClick

/*************************** 电脑端对话框 **************************/
fun MianView.showPCDialog() {
    val view = inflate(context) { R.layout.dialog_pc }
    // dip converts dp to pixels by screen density; at density 2.0 this requests 1376 by 1600 px.
    val dialog = view.showDialog(view.dip(688), view.dip(800)) {}
    view.iv_dialog_pc_ok.onClick { dialog.dismiss() }
    view.iv_dialog_pc_close.onClick { dialog.dismiss() }
}

/*************************** 机构合作对话框 **************************/
fun MianView.showCoorDialog(userInfo: UserBaseModel?) {
    val view = inflate(context) { R.layout.dialog_coor }
    val dialog = view.showDialog(view.dip(688), view.dip(800)) {}
    // The text and the OK handler are set only inside the call callback, so until the reply
    // arrives the OK button has no handler from this code. The second argument 1 is what separates
    // this request from the one in showMsgDialog, which passes 2.
    view.load(ConnectApi::class.java)
            .getofficialwechat(userInfo?.userId, 1)
            .call { model ->
                model.logi("微信数据 =====data = " + model.data)
                view.coor_content_text.text = "星弈拥有强大的老师管理后台，全面支持机构合作。\n请联系微信号：\n${model.data.whchat}"
                view.iv_dialog_coor_ok.onClick {
                    openWXApp(this@showCoorDialog.context, model.data.whchat)
                }
            }
    view.iv_dialog_coor_close.onClick { dialog.dismiss() }
}

fun openWXApp(context: Context, copy: String) {
    try {
        val cmb = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // The account is copied before the app is opened, so the user can paste it there. If wxApi
        // is null, the !! throws and the catch below shows the manual-add toast instead.
        cmb.primaryClip = ClipData.newPlainText("whchatCode", copy)
        val isOpened = BApplication.wxApi!!.openWXApp()
        // openWXApp returning false leads to the install-prompt toast; the clipboard already holds
        // the account in both cases.
        context.toast(if (isOpened) "已复制微信号" else "检查到您手机没有安装微信，请安装后使用该功能")
    } catch (e: Exception) {
        context.toast("出错啦，请直接手动添加微信号")
    }

}

/*************************** 客服微信对话框 **************************/
fun MianView.showMsgDialog(userInfo: UserBaseModel?) {
    val view = inflate(context) { R.layout.dialog_msg }
    val dialog = view.showDialog(view.dip(688), view.dip(800)) {}
    // Same flow as showCoorDialog, with 2 as the second request argument and a different message
    // around model.data.whchat.
    view.load(ConnectApi::class.java)
            .getofficialwechat(userInfo?.userId, 2)
            .call { model ->
                model.logi("微信数据 =====data = " + model.data)
                view.msg_content_text.text = "学棋缺少伙伴？找人交流心得？不管您是老师、家长，还是爱好者，添加客服寻找围棋交流的组织吧！\n微信号：${model.data.whchat}"
                view.iv_dialog_msg_ok.onClick {
                    openWXApp(this@showMsgDialog.context, model.data.whchat)
                }
            }
    view.iv_dialog_msg_close.onClick { dialog.dismiss() }
}

/*************************** 围棋做题评测 **************************/
fun MianView.showZuotiPingceDialog(score: String?) {
    val view = inflate(context) { R.layout.dialog_zuoti }
    val dialog = view.showDialog(view.dip(688), view.dip(800)) {}
    // Only the exact placeholder string is split onto two lines; a null score is passed straight
    // to the text view.
    if (score == "暂无评分") {
        view.iv_dialog_zuoti_score.text = "暂无\n评分"
    } else {
        view.iv_dialog_zuoti_score.text = score
    }
    view.iv_dialog_zuoti_go.onClick { dialog.dismiss() }
    view.iv_dialog_zuoti_close.onClick { dialog.dismiss() }
}

/*************************** 围棋对局评测 **************************/
fun MianView.showDuijuPingceDialog(score: String?) {
    val view = inflate(context) { R.layout.dialog_duiju }
    val dialog = view.showDialog(view.dip(688), view.dip(800)) {}
    if (score == "暂无评分") {
        view.iv_dialog_duiju_score.text = "暂无\n评分"
    } else {
        view.iv_dialog_duiju_score.text = score
    }
    view.iv_dialog_duiju_go.onClick { dialog.dismiss() }
    // Dismisses first, then starts MyChessActivity from MianView's own context rather than the
    // dialog view's.
    view.iv_dialog_duiju_pingce_go.onClick {
        dialog.dismiss()
        val mianContext = this@showDuijuPingceDialog.context
        mianContext.startActivity(Intent(mianContext, MyChessActivity::class.java))
    }

    view.iv_dialog_duiju_close.onClick { dialog.dismiss() }
}

/* ***********************天梯排行对话框 *****************************/
fun MianView.showRanking() {
    var view = inflate(context) { R.layout.dialog_ranking }
    val dialog = view.showNoCancelDialog(view.dip(660), view.dip(1100)) {}
    view.iv_dialog_ranking_close.onClick {
        // Emptying the container before dismissing leaves the ranking page view with no parent,
        // because addView throws for a child that already has one.
        view.lly_ranking.removeAllViews()
        dialog.dismiss()
    }
    view.lly_ranking.removeAllViews()
    // totalHardRankingView1 is shown before any tab change, and the rb_my_schoolmate case below
    // switches back to this same page.
    view.lly_ranking.addView(totalHardRankingView1.view)

    // The container holds one page at a time, so each tab change removes the current page before
    // adding the new one.
    view.rg_peiqi_ranking.setOnCheckedChangeListener { _: RadioGroup, checkedId: Int ->
        when (checkedId) {
            R.id.rb_all_man -> {
                view.lly_ranking.removeAllViews()
                view.lly_ranking.addView(totalHardRankingView2.view)
            }
            R.id.rb_my_schoolmate -> {
                view.lly_ranking.removeAllViews()
                view.lly_ranking.addView(totalHardRankingView1.view)
            }
        }
    }

}

/* ***********************用户皮肤框对话框*****************************/
fun MianView.showUserhead(data: SkinProfile) {
    val view = inflate(context) { R.layout.dialog_skin }
    TextStyleUtil.setFont(view.context, view.btn_skin_cancel)
    TextStyleUtil.setFont(view.context, view.btn_skin_use)
    val dialog = view.showDialog(view.dip(600)) {}
    view.iv_skin_head.setImageResource(SkinUtil.getProfileById(data.profileId.toInt()))
    view.tv_skin_name.text = data.name
    view.tv_skin_level.text = "LV." + data.level
    view.tv_skin_introduction.text = "简介: " + data.introduction

    view.iv_dialog_skin_close.onClick { dialog.dismiss() }
    // With cancel and use hidden, the close icon is the only button that dismisses this dialog.
    view.btn_skin_cancel.setShow(false)
    view.btn_skin_use.setShow(false)

}

/* ***********************用户勋章对话框*****************************/
fun MianView.showUserBadge(data: Medal) {
    val view = inflate(context) { R.layout.dialog_skin }
    // Reuses the skin layout for medals, with the image taken from VerdictDanUtil.switchToBadge
    // instead of SkinUtil.
    val dialog = view.showDialog(view.dip(600), view.dip(780)) {}
    view.iv_skin_head.setImageResource(VerdictDanUtil.switchToBadge(data.medalId.toInt()))
    view.tv_skin_name.text = data.name
    view.tv_skin_level.text = "LV." + data.level
    view.tv_skin_introduction.text = "简介: " + data.introduction

    view.iv_dialog_skin_close.onClick { dialog.dismiss() }
    view.btn_skin_cancel.setShow(false)
    view.btn_skin_use.setShow(false)

}

fun MianView.showSetDialogView(context: Context, userInfo: UserBaseModel?) {
    val view = inflate(context) { R.layout.dialog_set }
    // The hand-number row is hidden before the dialog is shown, so its switch is loaded and wired
    // but cannot be seen.
    view.rly_show_hand_num_set.setShow(false)
    val dialog = view.showDialog(view.dip(688), view.dip(850)) {}
    // Stored states are applied before setSwitch attaches handlers, so every toggle starts from
    // the saved value.
    checkStateButton(view, context, userInfo)
    setSwitch(view, context, userInfo)
    view.iv_dialog_set_close.onClick { dialog.dismiss() }
    view.btn_set_sure.onClick { dialog.dismiss() }
    view.tv_xieyi_set.onClick {
        // These locals shadow the settings view and dialog; the agreement dialog opens on top, and
        // with its close icon hidden only OK dismisses it.
        val view = inflate(context) { R.layout.dialog_xieyi }
        val dialog = view.showDialog(view.dip(688), view.dip(800)) {}
        view.iv_dialog_xieyi_close.setShow(false)
        view.iv_dialog_xieyi_ok.onClick { dialog.dismiss() }
    }
    view.tv_yinsi_set.onClick {
        val view = inflate(context) { R.layout.dialog_yinsi }
        val dialog = view.showDialog(view.dip(688), view.dip(800)) {}
        view.iv_dialog_yinsi_close.setShow(false)
        view.iv_dialog_yinsi_ok.onClick { dialog.dismiss() }
    }
    // userInfo must not be null here, as for logout below.
    view.tv_zhuxiao_set.onClick(handler = LogoutDialogClick(context, userInfo!!))
    // The settings dialog closes at once, and MainActivity.LoginOut runs only from the success
    // callback of the logout request.
    view.tv_logout_set.onClick {
        dialog.dismiss()
        load(ConnectApi::class.java).logout(userInfo?.userId, userInfo!!.token).call {
            (context as MainActivity).LoginOut()
        }
    }
}

fun checkStateButton(view: View, context: Context, userInfo: UserBaseModel?) {
    // 部分开关在未保存过时默认选中
    view.btn_bg_music_switch.isSelected = context.hasSpData("isBgMusicSwitch") && context.getSpData("isBgMusicSwitch", false)
    view.btn_down_game_music.isSelected = !context.hasSpData("isDownGameMusicSwitch") || context.getSpData("isDownGameMusicSwitch", false)
    view.btn_helper_coord.isSelected = !context.hasSpData("isShowHelperCoord") || context.getSpData("isShowHelperCoord", false)
    view.btn_helper_play.isSelected = context.hasSpData("isProblemHelperPlay") && context.getSpData("isProblemHelperPlay", false)
    view.btn_show_hand_number.isSelected = context.hasSpData("isShowHandNumberSwitch") && context.getSpData("isShowHandNumberSwitch", false)
    // Selected unless false was saved: no key gives !(false) = true, saved true gives !(true &&
    // false) = true, and saved false gives !(true && true) = false.
    view.btn_accept_fight.isSelected = !(context.hasSpData("isAcceptFight") && !context.getSpData("isAcceptFight", false))
}

/**
 * Each handler flips the button and writes the same key that checkStateButton reads, so the next
 * dialog opens with the state chosen here.
 */
fun setSwitch(view: View, context: Context, userInfo: UserBaseModel?) {
    view.btn_bg_music_switch.onClick {
        view.btn_bg_music_switch.isSelected = !view.btn_bg_music_switch.isSelected
        context.putSpData("isBgMusicSwitch", view.btn_bg_music_switch.isSelected)
    }
    view.btn_down_game_music.onClick {
        view.btn_down_game_music.isSelected = !view.btn_down_game_music.isSelected
        context.putSpData("isDownGameMusicSwitch", view.btn_down_game_music.isSelected)
    }
    view.btn_helper_coord.onClick {
        view.btn_helper_coord.isSelected = !view.btn_helper_coord.isSelected
        context.putSpData("isShowHelperCoord", view.btn_helper_coord.isSelected)
    }
    view.btn_helper_play.onClick {
        view.btn_helper_play.isSelected = !view.btn_helper_play.isSelected
        context.putSpData("isProblemHelperPlay", view.btn_helper_play.isSelected)
    }
    view.btn_show_hand_number.onClick {
        view.btn_show_hand_number.isSelected = !view.btn_show_hand_number.isSelected
        context.putSpData("isShowHandNumberSwitch", view.btn_show_hand_number.isSelected)
    }
    view.btn_accept_fight.onClick {
        // The button flips before the message is built, so the action reflects the new state: off
        // tapped to selected sends ACTION_OPEN_GAME_APPLY.
        view.btn_accept_fight.isSelected = !view.btn_accept_fight.isSelected
        val model = NettyModel()
        model.userInfo.userId = userInfo?.userId
        if (view.btn_accept_fight.isSelected) {
            //开通对战
            logi("MianView 开启对战")
            model.action = Actions.ACTION_OPEN_GAME_APPLY
        } else {
            logi("MianView 关闭对战")
            model.action = Actions.ACTION_CLOSE_GAME_APPLY
        }
        (context as MainActivity).mainMyBinder.sendMsgToServer(JsonUtil.objectToJson(model), object : ChannelFutureListener {
            override fun operationComplete(future: ChannelFuture) {
                if (future.isSuccess) {
                    context.putSpData("isAcceptFight", view.btn_accept_fight.isSelected)
                    logi("MianView 切换接受对战状态  sendMsg   success: " + view.btn_accept_fight.isSelected)
                } else {
                    logi("MianView sendMsg   error")
                }

            }
        })
    }
}
