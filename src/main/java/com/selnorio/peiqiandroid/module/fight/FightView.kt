/*
 * Drives a screen of fight entries and a top bar for the user. initView wires image clicks to rule
 * selection, matching, AI and friend lists, the chess manual, free play and watching. The top bar
 * shows level, experience progress, game record, honour points and dan. onShow fills it from the
 * cached BApplication.userDanMessage and then registers the view, and later UserDanMessageData
 * events refresh it through onUserFightChange until onDestroy unregisters.
 */
package com.selnorio.peiqiandroid.module.fight

import kotlinx.coroutines.experimental.CoroutineScope
import android.content.Context
import android.content.Intent
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.renlalix.base_lib.event.register
import com.renlalix.base_lib.event.unRegister
import com.renlalix.base_lib.show.log.logi
import com.selnorio.peiqiandroid.R
import com.selnorio.peiqiandroid.base.BApplication
import com.selnorio.peiqiandroid.base.BaseView
import com.selnorio.peiqiandroid.model.UserBaseModel
import com.selnorio.peiqiandroid.model.UserDanMessageData
import com.selnorio.peiqiandroid.util.SoundPlayUtils
import com.selnorio.peiqiandroid.util.VerdictDanUtil
import com.selnorio.peiqiandroid.util.setTextCoustomStyle
import org.greenrobot.eventbus.Subscribe
import org.jetbrains.anko.sdk25.coroutines.onClick

class FightView(context: Context) :
        BaseView(context) {


    /**
     * Each control is looked up through v with safe calls, so a null v or an id missing from the
     * layout leaves that control without a handler rather than throwing.
     */
    override fun initView() {
        initContentView(R.layout.view_fight) {
            // the rule images, the start of matching and the entries of the fight tab
            v?.findViewById<ImageView>(R.id.iv_fight_time_5min)?.onClick { v?.selectFiveMinuteRuleAction(this@FightView) }
            v?.findViewById<ImageView>(R.id.iv_fight_time_15min)?.onClick { v?.selectFifteenMinuteRuleAction(this@FightView) }
            v?.findViewById<ImageView>(R.id.iv_fight_time_30min)?.onClick { v?.selectThirtyMinuteRuleAction(this@FightView) }
            // In anko's onClick lambda `this` is the click's CoroutineScope, so these actions get
            // that scope, while the rule actions above get the FightView itself.
            v?.findViewById<View>(R.id.tv_fight_strat)?.onClick { startFightConnectAction(this) }
            v?.findViewById<View>(R.id.iv_ai_fight)?.onClick { openAiFightListAction(this) }
            v?.findViewById<View>(R.id.iv_friend_fight)?.onClick { openFriendFightListAction(this) }
            v?.findViewById<View>(R.id.iv_chess_manual)?.onClick { openMyChessAction() }
            // entry to the free game
            v?.findViewById<ImageView>(R.id.iv_free_play_btn)?.onClick {
                SoundPlayUtils.play(5)
                this@FightView.context.startActivity(Intent(this@FightView.context, FreeGameActivity::class.java))
            }
            // entry to the watch list
            v?.findViewById<View>(R.id.iv_fight_watch)?.onClick {
                logi(this, "BApplication watch")
                SoundPlayUtils.play(4)
                this@FightView.context.startActivity(Intent(this@FightView.context, WatchListActivity::class.java))
            }
        }
    }
    internal var userInfo: UserBaseModel? = null
    internal var rule = 1

    /**
     * Fills the top bar from whatever BApplication.userDanMessage holds at call time. It also
     * reattaches the three bar click listeners on every call, replacing those set before, since
     * onShow runs it each time the view is shown.
     */
    fun userTopDanMessage(){
        val view = v?.findViewById<View>(R.id.user_top_fight)
        try{
            logi(view,"FightView  ---前-->onUserChange = ${BApplication.userDanMessage} : dan = ${BApplication.userDanMessage?.dan}" +
                    " :level = ${BApplication.userDanMessage?.level} exp: =  ${BApplication.userDanMessage?.exp}" +
                    " :gameRecord =  ${BApplication.userDanMessage?.gameRecord}  :honorPoint =${BApplication.userDanMessage?.honorPoint}")
            // The block runs only when user_top_fight exists. An exception from any setter ends it
            // there: the fields after it keep their old values and the click listeners below are
            // not attached.
            view?.run {
                findViewById<TextView>(R.id.tv_user_top_level)?.let{ it.setTextCoustomStyle(this@FightView.context, findViewById<TextView>(R.id.tv_user_top_level),BApplication.userDanMessage?.level.toString()) }
                // expToProgress is scaled by 100 and truncated, so 0.456 becomes 45. Fields that
                // need BApplication.userDanMessage are skipped while it is null, and the later
                // fields are still set.
                findViewById<ProgressBar>(R.id.pb_user_top_progress)?.let{ pb -> BApplication.userDanMessage?.let { m -> pb.progress =(VerdictDanUtil.expToProgress(m.level,m.exp)*100).toInt() } }
                findViewById<TextView>(R.id.tv_user_top_relative_progress)?.let{ tv -> BApplication.userDanMessage?.let { m -> tv.text = VerdictDanUtil.relativeProgress(m.level,m.exp) } }
                findViewById<TextView>(R.id.tv_user_top_game_record)?.let{ tv -> BApplication.userDanMessage?.let { m -> tv.setTextCoustomStyle(this@FightView.context, findViewById<TextView>(R.id.tv_user_top_game_record),m.gameRecord) } }
                findViewById<TextView>(R.id.tv_user_top_honor_point)?.let{ it.setTextCoustomStyle(this@FightView.context, findViewById<TextView>(R.id.tv_user_top_honor_point),BApplication.userDanMessage?.honorPoint.toString()) }
                findViewById<TextView>(R.id.tv_top_common_bar_dan)?.let{ tv -> BApplication.userDanMessage?.let { m -> tv.setTextCoustomStyle(this@FightView.context, findViewById<TextView>(R.id.tv_top_common_bar_dan),VerdictDanUtil.verdictDan(m.dan)) } }
                findViewById<LinearLayout>(R.id.lly_common_top_bar_1)?.onClick { freeGameHandler(view) }
                // The check runs at click time, so the dan dialog opens once a cached message
                // exists, even if there was none when the listener was set.
                findViewById<LinearLayout>(R.id.lly_common_top_bar_2)?.onClick { if (BApplication.userDanMessage != null) watchHandler(view) }
                findViewById<LinearLayout>(R.id.lly_common_top_bar_3)?.onClick { thirdHandler(view) }
            }
        }catch (e:Exception){
            logi(view,"StudyView  ===> e : =${e}")
        }
    }

    /**
     * An EventBus handler with no threadMode given, so it runs on the posting thread for each
     * UserDanMessageData posted while this view is registered.
     */
    @Subscribe
    fun onUserFightChange(data: UserDanMessageData) {
        val view = v?.findViewById<View>(R.id.user_top_fight)
        try{
            logi(view,"StudyView  --后--->onUserChange = $data : dan = ${data.dan} :level = ${data.level} exp: =  ${data.exp} :gameRecord =  ${data.gameRecord}  :honorPoint =${data.honorPoint}")
            val uDan = data.dan
            val uExp = data.exp
            val uLevel = data.level
            view?.run {
                // Level, game record and honour points are read from the cached
                // BApplication.userDanMessage. Dan, progress and relative progress come from the
                // event's data.
                findViewById<TextView>(R.id.tv_user_top_level)?.let{ it.setTextCoustomStyle(this@FightView.context, findViewById<TextView>(R.id.tv_user_top_level),BApplication.userDanMessage?.level.toString()) }
                // Unlike in userTopDanMessage, the dan label is set as plain text here, without
                // setTextCoustomStyle.
                findViewById<TextView>(R.id.tv_top_common_bar_dan)?.let{it.text=VerdictDanUtil.verdictDan(data.dan) }
                findViewById<ProgressBar>(R.id.pb_user_top_progress)?.let{ it.progress =(VerdictDanUtil.expToProgress(data.level,data.exp)*100).toInt() }
                findViewById<TextView>(R.id.tv_user_top_relative_progress)?.let{ it.text = VerdictDanUtil.relativeProgress(data.level,data.exp) }
                // An empty gameRecord in the event skips this update. Otherwise the text comes
                // from the cache, and a null cache throws at `!!`, which the catch below logs.
                if(data.gameRecord!="")findViewById<TextView>(R.id.tv_user_top_game_record)?.let{ it.setTextCoustomStyle(this@FightView.context, findViewById<TextView>(R.id.tv_user_top_game_record),BApplication.userDanMessage!!.gameRecord) }
                // A honorPoint equal to 0 leaves the label as it was. Any other value rewrites it,
                // but from the cached honorPoint, not the event's.
                if(!data.honorPoint.equals(0))findViewById<TextView>(R.id.tv_user_top_honor_point)?.let{ it.setTextCoustomStyle(this@FightView.context, findViewById<TextView>(R.id.tv_user_top_honor_point),BApplication.userDanMessage?.honorPoint.toString()) }
            }
        }catch (e:Exception){
            logi(view,"StudyView  ===> e : =${e}")
        }
    }

    override fun initData() {
        logi(this, "FightView =========== >initData")
    }

    /**
     * super.onShow runs first, then the 5-minute rule image plays nav_time_out. The bar is then
     * filled from the cache before registering, so later events overwrite that snapshot and not
     * the other way round.
     */
    override fun onShow() {
        logi(this,"FightView  ----->onShow")
        super.onShow()
        val animation = AnimationUtils.loadAnimation(context, R.anim.nav_time_out)
        v?.run {
            findViewById<ImageView>(R.id.iv_fight_time_5min)?.startAnimation(animation) }
        userTopDanMessage()
        register(this)

    }
    /**
     * Ends the registration made in onShow, after the base class's own teardown.
     */
    override fun onDestroy() {
        super.onDestroy()
        unRegister(this)
        logi(this, "FightView   onDestroy  ================")

    }

    // The top bar's level, dan and honour dialogs.
    private fun freeGameHandler(view: View?) = UserTopDanMessageAction(view).invoke()

    /**
     * These are suspend extensions on CoroutineScope so the top bar's anko onClick lambdas, whose
     * receiver is a CoroutineScope, can call them. freeGameHandler is a plain function and is
     * called the same way.
     */
    private suspend fun CoroutineScope.watchHandler(view: View?) = showUserTopDanDialog(view)

    private suspend fun CoroutineScope.thirdHandler(view: View?) = showHonorPointDialog(view)
}
