/*
 * Starts the app-wide services and then routes server traffic to whichever activity is in front.
 * onCreate initialises the shared libraries, subscribes this object to the event bus and starts
 * SocketService. A foreground/background listener binds to that service and reports each
 * transition to the server. Two @Subscribe handlers receive HTTP results (NetEventModel2) and
 * socket messages (NettyModel). They turn these into callbacks, toasts, dialogs on
 * currentActivity, or navigation to the fight screens. The companion object holds the cached user
 * rank data and the most recent level, rank and badge dialogs, shared across all activities.
 */
package com.selnorio.peiqiandroid.base

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Build
import android.os.IBinder
import android.support.annotation.RequiresApi
import android.support.multidex.MultiDexApplication
import android.support.v7.app.AppCompatDialog
import android.widget.Button
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.renlalix.base_lib.base.finishActivity
import com.renlalix.base_lib.base.init
import com.renlalix.base_lib.wx.initWx
import com.renlalix.base_lib.data.cache.Cache
import com.renlalix.base_lib.data.sp.getSpData
import com.renlalix.base_lib.data.sp.hasSpData
import com.renlalix.base_lib.event.register
import com.renlalix.base_lib.event.sendEvent
import com.renlalix.base_lib.model.NetEventModel2
import com.renlalix.base_lib.show.log.logi
import com.renlalix.base_lib.show.toast.toast
import com.renlalix.base_lib.view.setShow
import com.renlalix.base_lib.view.showBlackDialog
import com.renlalix.base_lib.view.showDialog
import com.renlalix.base_lib.view.showNoCancelDialog
import com.selnorio.peiqiandroid.R
import com.selnorio.peiqiandroid.model.CRepModel
import com.selnorio.peiqiandroid.model.UserBaseModel
import com.selnorio.peiqiandroid.model.UserDanMessageData
import com.selnorio.peiqiandroid.module.MainActivity
import com.selnorio.peiqiandroid.module.fight.FightActivity
import com.selnorio.peiqiandroid.module.fight.FightConectSucceedActivity
import com.selnorio.peiqiandroid.module.fight.FightConnectActivity
import com.selnorio.peiqiandroid.module.fight.WatchGameActivity
import com.selnorio.peiqiandroid.module.login.UpdateUserActivity
import com.selnorio.peiqiandroid.service.SocketService
import com.selnorio.peiqiandroid.socket.Actions
import com.selnorio.peiqiandroid.model.Medal
import com.selnorio.peiqiandroid.socket.model.NettyModel
import com.selnorio.peiqiandroid.util.AppFrontBackHelper
import com.selnorio.peiqiandroid.util.JsonUtil
import com.selnorio.peiqiandroid.util.SoundPlayUtils
import com.selnorio.peiqiandroid.util.TimeUtil
import com.selnorio.peiqiandroid.util.VerdictDanUtil
import com.selnorio.peiqiandroid.util.setTextCoustomStyle1
import com.ppx.kotlin.utils.inject.inflate
import com.tencent.bugly.crashreport.CrashReport
import io.netty.channel.ChannelFutureListener
import java.io.Serializable
import kotlin.jvm.internal.Ref
import org.greenrobot.eventbus.Subscribe
import org.jetbrains.anko.dip
import org.jetbrains.anko.runOnUiThread
import org.jetbrains.anko.sdk25.coroutines.onClick

/**
 * Every outgoing socket message goes through myBinder. Every dialog is inflated on
 * currentActivity, so most methods here need a live foreground activity.
 */
class BApplication : MultiDexApplication(), com.renlalix.base_lib.base.BApplication {
    /**
     * Stays null until the first bind completes. Each send uses a null-safe call, so messages
     * built before then are dropped, not queued.
     */
    var myBinder: SocketService.MyBinder? = null
    /**
     * One connection instance is used for every bindService and unbindService call, so the unbind
     * calls in initSocketEvent refer to the same binding.
     */
    val mConnection = object : ServiceConnection {
        override fun onServiceDisconnected(name: ComponentName?) {
            logi("BApplication    \u670d\u52a1\u5df2\u7ecf\u65ad\u5f00  onServiceDisconnected name = $name")
        }

        override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
            // The cast assumes SocketService returns its MyBinder here; a null or foreign binder
            // would throw instead of assigning.
            myBinder = service as SocketService.MyBinder
        }
    }


    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    override fun onCreate() {
        super.onCreate()
        // Runs the base library setup before anything else in onCreate depends on it.
        init()

        initWx()
        // Subscribes this object to the event bus. Without it, initNetEvent and initSocketEvent
        // would never be called.
        register()

        CrashReport.initCrashReport(applicationContext, "YOUR_BUGLY_APP_ID", false)
        // Starting the service, not only binding it, keeps it running independently of the later
        // bindService calls made on foreground transitions.
        startService(Intent(applicationContext, SocketService::class.java))



        //初始化游戏各类音效
        SoundPlayUtils.init(this)
        // Registered last, after the service has been started and the sounds are loaded.
        initAppFrontBackHelper()
    }


    private fun initAppFrontBackHelper() {
        AppFrontBackHelper().register(
            this,
            object : AppFrontBackHelper.OnAppStatusListener {
                // One model is shared by onFront and onBack. Each call overwrites only action and
                // userId before serialising, so any other fields keep whatever they last held.
                var nettyModel = NettyModel()
                override fun onFront() {
                    // Binding is asynchronous, so on the first foreground event myBinder can still
                    // be null and that event's message is skipped.
                    initBindService()
                    logi("BApplication   ${"进入屏幕"}=====>onFront")
                    // Asks a game-watching screen to reload its data after the app returns to the
                    // foreground.
                    if (currentActivity is WatchGameActivity) {
                        logi("BApplication   ${"进入屏幕"}=====>currentActivity is WatchGameActivity")
                        currentActivity?.initData()
                    }

                    // Foreground transitions are reported with ACTION_OPEN_BACK.
                    nettyModel.action = Actions.ACTION_OPEN_BACK

                    nettyModel.userInfo.apply {
                        // userId becomes null when no user data is cached yet.
                        userId = userDanMessage?.userId
                    }
                    logi(
                        "BApplication ${"进入屏幕"} action = ${Actions.ACTION_CLOSE_FRONT}   userId =${userDanMessage?.userId}  myBinder = $myBinder"
                    )
                    myBinder?.let {
                        //发送
                        it.sendMsgToServer(JsonUtil.objectToJson(nettyModel), ChannelFutureListener { })
                    }
                }

                override fun onBack() {
                    // Rebinds on every transition, so a binder is likely available for later sends
                    // even if this one is skipped.
                    initBindService()
                    logi("BApplication   ${"退出处理屏幕外"}=====>onBack")
                    // Background transitions are reported with ACTION_CLOSE_FRONT.
                    nettyModel.action =
                        Actions.ACTION_CLOSE_FRONT
                    nettyModel.userInfo.apply {
                        userId = userDanMessage?.userId
                    }
                    logi(
                        "BApplication ${"退出处理屏幕外"} action = ${Actions.ACTION_CLOSE_FRONT}   userId =${userDanMessage?.userId}  myBinder = $myBinder"
                    )
                    myBinder?.let {
                        //发送
                        it.sendMsgToServer(JsonUtil.objectToJson(nettyModel), ChannelFutureListener { })
                    }
                }
            })

    }

    /**
     * Fills the caller's model with ACTION_CONNECT_FIRST and the cached identity, then sends it if
     * the service is bound.
     */
    fun sendFirstMsg(nettyModel: NettyModel) {
        logi("BApplication   ${"进入屏幕5000"}=====>onFront")
        // Traced: no cached user passes, with null fields. userId 5 and dan 3 passes. userId 0 or
        // dan 0 skips sending entirely.
        if ((userDanMessage == null || userDanMessage!!.userId != 0L) && (userDanMessage == null || userDanMessage!!.dan != 0)) {
            nettyModel.action = Actions.ACTION_CONNECT_FIRST
            nettyModel.userInfo.apply {
                userId = userDanMessage?.userId
                dan = userDanMessage?.dan
                name = userDanMessage?.name
            }

            logi(
                "BApplication ${"进入屏幕5000"} action = ${Actions.ACTION_CONNECT_FIRST}   userId =${nettyModel.userInfo.userId}, " +
                        " dan = ${nettyModel.userInfo.dan}, " +
                        " name = ${nettyModel.userInfo.name}"
            )
            myBinder?.let {
                //发送
                it.sendMsgToServer(JsonUtil.objectToJson(nettyModel), ChannelFutureListener { })
            }
        }
    }

    /**
     * Uses currentActivity as the Intent context, so it must be non-null when called.
     * BIND_AUTO_CREATE creates the service if it is not already running.
     */
    fun initBindService() {
        //初始化 服务
        val service =
            Intent(
                currentActivity,
                SocketService::class.java
            )
        bindService(service, mConnection, Context.BIND_AUTO_CREATE)
    }


    /**
     * Process-wide state. userDanMessage is read and updated by the socket handlers. Each dialog
     * field keeps the last dialog shown of its kind, so its confirm button can dismiss it.
     */
    companion object {
        var userDanMessage: UserDanMessageData? = null
        var updatedDanDialog: AppCompatDialog? =
            null
        var updatedLevelDialog: AppCompatDialog? =
            null
        var obtainBadgeDialog: AppCompatDialog? =
            null
    }


    /**
     * 网络状态回调 (可根据 code 值做某些处理)
     */
    @Subscribe
    fun initNetEvent(e: NetEventModel2) {
        // Every branch invokes e.call exactly once. It reports NET_SUCCESS only for code "200"
        // with a CRepModel whose success is true. Every other case reports NET_FAIL.
        when (e.code) {
            "200" -> {
                val data = e.data

                when (data) {
                    is CRepModel<*> -> {
                        val model = data
                        when (model.success) {
                            // The success path neither shows a toast nor dismisses the activity's
                            // loading dialog; that is left to the caller.
                            true -> e.call.invoke(NetEventModel2.NET_SUCCESS, "")
                            false -> {
                                toast(model.msg)
                                // On a business failure the server message is shown and passed to
                                // the callback, then the loading dialog is closed.
                                e.call.invoke(NetEventModel2.NET_FAIL, model.msg)
                                currentActivity?.dissmissDialog()
                                logi("Message = " + model.msg)
                                // Only two result codes get extra handling: 9999 opens the
                                // forced-logout dialog, and -1014 sends the user to
                                // UpdateUserActivity. Any other code stops after the toast.
                                when (model.resultCode) {
                                    9999 -> {
                                        toast("你的账号已在另一台设备登录")
                                        this.compelNetwork()
                                    }
                                    -1014 -> {
                                        toast(model.msg)
                                        // currentActivity is read again after finishing. The new
                                        // screen is started from the same instance unless
                                        // currentActivity has changed meanwhile.
                                        currentActivity?.let { it.finishActivity(it) }
                                        currentActivity?.let { it.startActivity(Intent(it, UpdateUserActivity::class.java)) }
                                    }
                                }
                            }
                        }
                    }
                    else -> {
                        e.call.invoke(NetEventModel2.NET_FAIL, "")
                        currentActivity?.dissmissDialog()
                    }
                }
            }
            else -> {
                e.call.invoke(NetEventModel2.NET_FAIL, "")
                currentActivity?.dissmissDialog()
            }
        }
    }


    /**
     * socket数据传递
     *
     * 1. 基于socket被动接受
     * 2.基于application的被动接受
     */
    @RequiresApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Subscribe
    fun initSocketEvent(s: NettyModel) {

        logi("BApplication " + "initSocketEvent = s = " + s.action)
        // Dispatches on the socket action. Actions not listed are ignored after the log line.
        when (s.action) {
            Actions.ACTION_APPLY_FRIEND_GAME, Actions.ACTION_APPLY_MATCH_GAME -> {
                //邀请好友对战
                runOnUiThread {
                    if (currentActivity != null && !currentActivity!!.isFinishing && !currentActivity!!.isDestroyed) {
                        receiveApply(s)
                    }
                }
            }
            Actions.ACTION_REFUSE_FRIEND_GAME -> {
                toast("对方拒绝了你")
            }
            Actions.ACTION_STOP_GAME -> {
                logi("FightConectSucceedActivity----------ACTION_STOP_GAME--------->")
                // A stop notice closes the matching screen only when it is in front. The
                // maintenance toast is shown in every case.
                if (currentActivity is FightConnectActivity) {
                    TimeUtil.terminateTimer()
                    currentActivity?.finish()
                }
                toast("服务器例行维护中 请稍后再试")
            }
            Actions.ACTION_GAME_START -> {
                logi("FightConectSucceedActivity----------任意页面--------->")
                // When the match screen is in front, its countdown is stopped and the screen
                // closed. Otherwise the service is unbound, and the error raised when nothing is
                // bound is only logged.
                if (currentActivity is FightConnectActivity) {
                    TimeUtil.terminateTimer()
                    currentActivity?.finish()
                    logi("FightConectSucceedActivity----------currentActivity--------->$currentActivity")
                } else {
                    logi("NOT FightConectSucceedActivity----------currentActivity--------->$currentActivity")
                    try {
                        unbindService(mConnection)

                    } catch (e: Exception) {
                        println("unbindService error: " + e.message)
                    }
                }
                currentActivity?.apply {
                    // The key joins the current class name, "to", the target class name and
                    // "-data". From MainActivity it reads
                    // "...MainActivityto...FightConectSucceedActivity-data". The receiving screen
                    // must build the same key to read the model.
                    Cache.putCache("${this.javaClass.name}to${FightConectSucceedActivity::class.java.name}-data", s)
                    startActivity(Intent(this, FightConectSucceedActivity::class.java))
                }
            }
            Actions.ACTION_HAVE_UNFINISHED_GAME -> {
                logi("ACTION_HAVE_UNFINISHED_GAME----------任意页面--------->")

                runOnUiThread {
                    receiveUnfinishedGame(s)
                }
            }
            Actions.ACTION_GAME_INFO -> {
                logi("ACTION_GAME_INFO----------任意页面--------->")

                try {
                    // Unbinds before the game screen opens, and swallows the error thrown when no
                    // binding exists.
                    unbindService(mConnection)
                } catch (e: Exception) {
                    println("unbindService error: " + e.message)
                }
                currentActivity?.apply {
                    // MainActivity is kept on the back stack; any other current screen is closed
                    // before the game starts.
                    if (this !is MainActivity) {
                        finish()
                    }
                }
                // The model travels as a Serializable extra named "nettyModel". NEW_TASK is needed
                // because startActivity is called on the Application, not an Activity.
                val intent =
                    Intent(
                        currentActivity,
                        FightActivity::class.java
                    ).putExtra(
                        "nettyModel",
                        s as Serializable
                    ).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                startActivity(intent)
            }
            Actions.ACTION_GET_NEW_MEDAL -> {
                runOnUiThread {
                    logi("ACTION_GET_NEW_MEDAL -> ${s.userChange.type}")
                    // type 1 carries exp, level and rank, type 2 the game record, and type 3
                    // honour points and medals. Type 1 is skipped when no user data is cached.
                    when {
                        s.userChange.type == 1 && userDanMessage != null -> {
                            val newLevel = s.userChange.level
                            val lastLevel = userDanMessage!!.level
                            // Compared before the cached values are overwritten below. Level 4 to
                            // 5 shows the level dialog, while 5 to 5 or 5 to 4 shows nothing.
                            if (newLevel > lastLevel) {
                                //更新的等级比之前的等级要高
                                updatedLevelView(userDanMessage!!.level, s.userChange.level)
                            }
                            val lastDan = userDanMessage!!.dan
                            val newDan = s.userChange.dan
                            // Any change in rank, up or down, opens the rank dialog. For example,
                            // rank 3 to 2 shows the lower-rank variant.
                            if (lastDan != newDan) {
                                //当前段位与原始段位不相等时
                                updatedDanView(
                                    userDanMessage!!.dan,
                                    s.userChange.dan
                                )
                            }
                            // Cached values are overwritten only after both comparisons, so the
                            // dialogs saw the old values.
                            userDanMessage?.exp = s.userChange.exp
                            userDanMessage?.level = s.userChange.level
                            userDanMessage?.dan = s.userChange.dan
                        }
                        s.userChange.type == 2 -> {
                            logi("ACTION_GET_NEW_MEDAL -> ${s.userChange.gameRecord} ${s.userChange.gameRecordCode}")
                            userDanMessage?.gameRecord = s.userChange.gameRecord
                            userDanMessage?.gameRecordCode = s.userChange.gameRecordCode
                        }
                        s.userChange.type == 3 -> {
                            //荣誉值更新，获得新徽章时弹框
                            userDanMessage?.honorPoint = s.userChange.honorPoint
                            if (s.userChange.newMedalList.size > 0) {
                                // Only the last medal in the list gets a dialog; an empty list
                                // shows none.
                                obtainBadgeView(s.userChange.newMedalList[s.userChange.newMedalList.size - 1])
                            }
                        }
                    }
                    if (s.userChange != null) {
                        // Posts the cached user object to subscribers so open screens can refresh.
                        sendEvent(userDanMessage)
                    }
                }
            }
            Actions.ACTION_WATCH_MOVE -> {
                logi("ACTION_WATCH_MOVE")
            }
            Actions.ACTION_OTHER_LOGIN_REMIND -> {
                logi("ACTION_OTHER_LOGIN_REMIND")
                runOnUiThread {
                    toast("你的账号已在另一台设备登录")
                }
            }

        }
    }

    /*
    * 段位提升动画
    * */
    private fun updatedDanView(lastDan: Int, nowDan: Int) {
        // The !! throws if no activity is in front; the caller already runs on the UI thread.
        val inflate1 =
            currentActivity!!.let {
                it.inflate { R.layout.dialog_update_dan }
            }
        inflate1.let {
            // Kept in the companion so the confirm button below can dismiss it. The dialog cannot
            // be cancelled any other way.
            updatedDanDialog =
                it.showNoCancelDialog(
                    it.context.dip(700),
                    it.context.dip(1000)
                ) { }
            // The caller only calls this when the ranks differ, so one of these two branches
            // always runs.
            if (nowDan > lastDan) {
                //段位提升 播放段位提升音效
                if (!hasSpData("isDownGameMusicSwitch") || getSpData(
                        "isDownGameMusicSwitch",
                        false
                    )
                ) {
                    // Reached when the sound preference key was never saved or is saved as true,
                    // so sound is on by default; a saved false silences it.
                    SoundPlayUtils.play(35)
                }
                val tvContent = inflate1.findViewById<TextView>(R.id.tv_update_dan_content)
                // The label shows the new rank as text from VerdictDanUtil.verdictDan.
                tvContent.setTextCoustomStyle1(VerdictDanUtil.verdictDan(nowDan)) { }
                // A rise and a drop use different background images; the text is styled the same
                // way in both cases.
                inflate1.findViewById<RelativeLayout>(R.id.rly_update_dan_bg)
                    .setBackgroundResource(R.mipmap.img_update_dan_bg)
            } else if (nowDan < lastDan) {
                //播放段位下降音效
                if (!hasSpData("isDownGameMusicSwitch") || getSpData(
                        "isDownGameMusicSwitch",
                        false
                    )
                ) {
                    SoundPlayUtils.play(36)
                }
                val tvContent = inflate1.findViewById<TextView>(R.id.tv_update_dan_content)
                tvContent.setTextCoustomStyle1(VerdictDanUtil.verdictDan(nowDan)) { }
                inflate1.findViewById<RelativeLayout>(R.id.rly_update_dan_bg)
                    .setBackgroundResource(R.mipmap.img_update_dan_lower_bg)
            }

            val btnContent = inflate1.findViewById<Button>(R.id.btn_update_dan_sure)
            btnContent.setTextCoustomStyle1("确定") { }
            // The only way to close this dialog.
            inflate1.findViewById<Button>(R.id.btn_update_dan_sure).onClick {
                updatedDanDialog?.dismiss()
            }
        }
    }

    /*
* 等级提升页面 弹窗
* */
    private fun updatedLevelView(lastLevel: Int, nowLevel: Int) {
        // Same flow as the rank dialog, with a level text and the level-up sound.
        val inflate1 =
            currentActivity!!.let {
                it.inflate { R.layout.dialog_update_level }
            }
        inflate1.apply {
            updatedLevelDialog =
                showNoCancelDialog(
                    this.context.dip(600),
                    this.context.dip(900)
                ) { }
            //等级提升 播放等级提升音效
            if (!hasSpData("isDownGameMusicSwitch") || getSpData("isDownGameMusicSwitch", false)) {
                SoundPlayUtils.play(34)
            }
            val tvContent = findViewById<TextView>(R.id.tv_update_level_content)
            // For example, nowLevel 5 is shown as "5级".
            tvContent.setTextCoustomStyle1("${nowLevel}级") { }

            val btnContent = findViewById<Button>(R.id.btn_update_level_sure)
            btnContent.setTextCoustomStyle1("确定") { }
            findViewById<Button>(R.id.btn_update_level_sure).onClick {
                updatedLevelDialog?.dismiss()
            }
        }
    }

    /*
* 获取新徽章 弹框
* */
    private fun obtainBadgeView(medal: Medal) {
        val inflate1 =
            currentActivity!!.let {
                it.inflate { R.layout.dialog_obtain_badge }
            }
        inflate1.apply {
            // Stored in the companion so the confirm button below can close it.
            obtainBadgeDialog =
                showBlackDialog { }
            //徽章 播放获取徽章音效
            if (!hasSpData("isDownGameMusicSwitch") || getSpData("isDownGameMusicSwitch", false)) {
                SoundPlayUtils.play(33)
            }
            // The medal id is converted to Int and mapped by VerdictDanUtil.switchToBadge to the
            // image resource that is shown.
            val medalId = medal.medalId.toInt()
            findViewById<ImageView>(R.id.iv_obtain_badge).setImageResource(VerdictDanUtil.switchToBadge(medalId))
            findViewById<TextView>(R.id.tv_obtain_badge_name).text = medal.name

            findViewById<Button>(R.id.btn_obtain_badge_sure).setTextCoustomStyle1("确定") { }
            findViewById<Button>(R.id.btn_obtain_badge_sure).onClick {
                obtainBadgeDialog?.dismiss()
            }
        }
    }

    /**
     * 接受匹配（基于socket接受的邀请请求）
     */
    fun receiveApply(s: NettyModel) {
        // Shows an invitation dialog for a friend or match request. The chosen answer is sent back
        // through the socket service.
        val inflate1 =
            currentActivity!!.let {
                it.inflate { R.layout.dialog_fight_accept_second }
            }

        inflate1.let {
            // Binds first so a binder is likely ready by the time the user taps a button.
            initBindService()
            val dialog =
                it.showNoCancelDialog(
                    it.context.dip(600),
                    it.context.dip(460)
                ) { }

            it.findViewById<Button>(R.id.tv_cancel_fight_accept_second).setTextCoustomStyle1("拒绝") { }
            it.findViewById<Button>(R.id.tv_ok_fight_accept_second).setTextCoustomStyle1("同意") { }

            //事先声明好，双方互相发送的信息
            val userBase = UserBaseModel().reset(this)

            val nettyModel = NettyModel()
            // A friend invite allows 30 timer ticks and a match invite 7. Each tick lowers the
            // count. At 0 the timer stops and the dialog closes without sending any reply.
            var timerTime = if (s.action == Actions.ACTION_APPLY_FRIEND_GAME) 30 else 7
            TimeUtil.startTimer {
                timerTime--
                if (timerTime <= 0) {
                    TimeUtil.terminateTimer()
                    // The dismissal is posted to the UI thread from the timer callback.
                    runOnUiThread { dialog.dismiss() }
                }
            }
            it.findViewById<TextView>(R.id.et_fight_accept_second1).setTextCoustomStyle1(
                "${s.userInfo.name}向你发出对局邀请"
            ) { }
            it.findViewById<TextView>(R.id.et_fight_accept_second2)
                .setTextCoustomStyle1(
                    "该用户段位:${VerdictDanUtil.verdictDan(s.userInfo.dan ?: 0)}"
                ) { }
            // Rules 1, 2 and 3 show a base time of 5, 15 or 30 minutes. Any other rule leaves that
            // line's text unset.
            when (s.gameInfo.rule) {
                1 -> {
                    it.findViewById<TextView>(R.id.et_fight_accept_second3).setTextCoustomStyle1(
                        "基础用时:${"5分钟"}"
                    ) { }
                }
                2 -> {
                    it.findViewById<TextView>(R.id.et_fight_accept_second3).setTextCoustomStyle1(
                        "基础用时:${"15分钟"}"
                    ) { }
                }
                3 -> {
                    it.findViewById<TextView>(R.id.et_fight_accept_second3).setTextCoustomStyle1(
                        "基础用时:${"30分钟"}"
                    ) { }
                }
            }

            // The checkbox always starts unchecked, and its listener does nothing.
            it.findViewById<CheckBox>(R.id.cb_fight_accept_second).isChecked = false
            it.findViewById<CheckBox>(R.id.cb_fight_accept_second).setOnCheckedChangeListener(
                CompoundButton.OnCheckedChangeListener { _, _ -> }
            )

            // The reply goes from the local user to the inviter. Both buttons send this same model
            // and differ only in action.
            nettyModel.moveInfo.senderId =
                userBase?.userId
            nettyModel.moveInfo.receiverId = s.userInfo.userId
            it.findViewById<Button>(R.id.tv_cancel_fight_accept_second).onClick {
                dialog.dismiss()
                // A refusal echoes the invite type: a friend invite gets the friend refusal, and
                // anything else the match refusal.
                nettyModel.action = if (s.action == Actions.ACTION_APPLY_FRIEND_GAME) Actions.ACTION_REFUSE_FRIEND_GAME else Actions.ACTION_REFUSE_MATCH_GAME
                myBinder?.sendMsgToServer(JsonUtil.objectToJson(nettyModel), ChannelFutureListener { })
            }

            it.findViewById<Button>(R.id.tv_ok_fight_accept_second).onClick {
                dialog.dismiss()
                // Accepting sends the same action for either invite type.
                nettyModel.action = Actions.ACTION_ACCEPT_GAME
                myBinder?.sendMsgToServer(JsonUtil.objectToJson(nettyModel), ChannelFutureListener { })
            }
        }
    }

    /**
     * Offers to resume a dropped game. From inside FightActivity it sends the reconnection request
     * directly, with no dialog.
     */
    fun receiveUnfinishedGame(s: NettyModel) {
        if (currentActivity is FightActivity) {
            //当前活动在对弈页面中
            logi("currentActivity is FightActivity")
            initBindService()
            val model = UserBaseModel().reset(this)
            val nettyModel = NettyModel()
            nettyModel.userInfo.userId = model?.userId
            nettyModel.action =
                Actions.ACTION_RECONNECTION_GAME
            myBinder?.let {
                //发送信息
                it.sendMsgToServer(JsonUtil.objectToJson(nettyModel), ChannelFutureListener { })
            }
            // Returns early so the resume dialog below is never shown over the game screen.
            return
        }


        val inflate1 =
            currentActivity!!.let {
                it.inflate { R.layout.dialog_common }
            }

        inflate1.let {
            initBindService()
            // Uses showDialog here, but the two calls further down still make it non-cancellable.
            val dialog =
                it.showDialog(
                    it.context.dip(600),
                    it.context.dip(460)
                ) { }
            it.findViewById<TextView>(R.id.tv_dialog_content).text = "您刚刚掉线,是否继续?"
            val model = UserBaseModel().reset(this)
            val nettyModel = NettyModel()
            nettyModel.userInfo.userId = (model?.userId)
            // The model and dialog are wrapped in Ref.ObjectRef holders to hand them to the refuse
            // and agree handlers.
            it.findViewById<Button>(R.id.btn_dialog_cancel).onClick { v ->
                receiveUnfinishedGameRefuse(v, Ref.ObjectRef<Any>().apply { element = nettyModel }, Ref.ObjectRef<Any>().apply { element = dialog })
            }
            it.findViewById<Button>(R.id.btn_dialog_sure).onClick { v ->
                receiveUnfinishedGameAgree(v, Ref.ObjectRef<Any>().apply { element = nettyModel }, Ref.ObjectRef<Any>().apply { element = dialog })
            }
            // Together with setCancelable(false), the user must pick one of the two buttons.
            dialog.setCanceledOnTouchOutside(false)
            dialog.setCancelable(false)

        }
    }

    /*
    * 其他平台登录 挤下线
    * */
    fun compelNetwork() {
        // Shown when another device logs in with the same account, after a 9999 result code. Needs
        // a foreground activity.
        val inflate =
            currentActivity!!.let {
                it.inflate { R.layout.dialog_common }
            }

        inflate.let {
            val dialog =
                it.showNoCancelDialog(
                    it.context.dip(600),
                    it.context.dip(460)
                ) { }

            it.findViewById<TextView>(R.id.tv_dialog_content).text = "该账号已在其他设备登录"
            // The cancel button is hidden, so confirming is the only way out.
            it.findViewById<Button>(R.id.btn_dialog_cancel).setShow(false)
            // The click handler's view is asserted non-null and passed with the dialog, wrapped in
            // a Ref.ObjectRef, to compelNetworkSure.
            it.findViewById<Button>(R.id.btn_dialog_sure).onClick { v ->
                compelNetworkSure(v!!, Ref.ObjectRef<Any>().apply { element = dialog })
            }

        }
    }


}
