/*
 * Hosts the main screen with four sections (home, study, train, fight), starts a socket session
 * and offers app updates. initView wires the four navigation RelativeLayouts to checked/unchecked
 * handlers that share one IntRef, selects index 0 and writes the login flag. initData then builds
 * the first-connect NettyModel, binds SocketService and asks ConnectApi for the latest version.
 * When the binding completes, the service gets this activity as its listener and the first-connect
 * data, and that data is sent to the server as JSON. EventBus events re-select a section or log
 * out, and a newer server version leads through a dialog, an optional storage-permission request
 * and a download callback to the package installer.
 */
package com.selnorio.peiqiandroid.module

import android.Manifest
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.net.Uri
import android.os.Build
import android.os.IBinder
import android.support.v4.content.FileProvider
import android.view.Gravity
import android.widget.Button
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.renlalix.base_lib.base.finishAllActivity
import com.renlalix.base_lib.data.cache.Cache
import com.renlalix.base_lib.data.sp.putSpData
import com.renlalix.base_lib.data.sp.rmSpTag
import com.renlalix.base_lib.net.call
import com.renlalix.base_lib.net.load
import com.renlalix.base_lib.show.log.logi
import com.renlalix.base_lib.show.toast.toast
import com.renlalix.base_lib.view.setShow
import com.renlalix.base_lib.view.showNoCancelDialog
import com.selnorio.peiqiandroid.R
import com.selnorio.peiqiandroid.base.BApplication
import com.selnorio.peiqiandroid.base.BaseActivity
import com.selnorio.peiqiandroid.model.ChangeNavEventData
import com.selnorio.peiqiandroid.model.LoginOut
import com.selnorio.peiqiandroid.model.UserBaseModel
import com.selnorio.peiqiandroid.model.VersionData
import com.selnorio.peiqiandroid.module.fight.FightView
import com.selnorio.peiqiandroid.module.main.MianView
import com.selnorio.peiqiandroid.module.main.fightChecked
import com.selnorio.peiqiandroid.module.main.fightNavChecked
import com.selnorio.peiqiandroid.module.main.fightNavUnchecked
import com.selnorio.peiqiandroid.module.main.fightUnchecked
import com.selnorio.peiqiandroid.module.main.homeChecked
import com.selnorio.peiqiandroid.module.main.homeNavChecked
import com.selnorio.peiqiandroid.module.main.homeNavUnchecked
import com.selnorio.peiqiandroid.module.main.homeUnchecked
import com.selnorio.peiqiandroid.module.main.studyChecked
import com.selnorio.peiqiandroid.module.main.studyNavChecked
import com.selnorio.peiqiandroid.module.main.studyNavUnchecked
import com.selnorio.peiqiandroid.module.main.studyUnchecked
import com.selnorio.peiqiandroid.module.main.trainChecked
import com.selnorio.peiqiandroid.module.main.trainNavChecked
import com.selnorio.peiqiandroid.module.main.trainNavUnchecked
import com.selnorio.peiqiandroid.module.main.trainUnchecked
import com.selnorio.peiqiandroid.module.study.StudyView
import com.selnorio.peiqiandroid.module.train.TrainView
import com.selnorio.peiqiandroid.service.ConnectApi
import com.selnorio.peiqiandroid.service.SocketService
import com.selnorio.peiqiandroid.socket.Actions
import com.selnorio.peiqiandroid.socket.FailListener
import com.selnorio.peiqiandroid.socket.model.NettyModel
import com.selnorio.peiqiandroid.util.CheckAppDownload.APKRefreshDownload
import com.selnorio.peiqiandroid.util.CheckAppDownload.DownloadUtils
import com.selnorio.peiqiandroid.util.JsonUtil
import com.ppx.kotlin.utils.inject.inflate
import com.ppx.kotlin.utils.inject.notifyAny
import com.ppx.kotlin.utils.inject.radio
import com.yxp.permission.util.lib.PermissionUtil
import com.yxp.permission.util.lib.callback.PermissionResultCallBack

import io.netty.channel.ChannelFutureListener

import java.io.File

import kotlin.jvm.internal.Ref

import org.greenrobot.eventbus.Subscribe
import org.jetbrains.anko.dip
import org.jetbrains.anko.find
import org.jetbrains.anko.sdk25.coroutines.onClick

class MainActivity : BaseActivity(), FailListener, APKRefreshDownload.OnDownLoadCompleteListener {
    val mainView: MianView by lazy { MianView(this) }

    val studyView: StudyView by lazy { StudyView(this) }

    val trainView: TrainView by lazy { TrainView(this) }

    val fightView: FightView by lazy { FightView(this) }

    // 初始化 socket 连接的数据
    private var nettyModel: NettyModel? = null
    /**
     * Set only in onServiceConnected, so it stays null until the binding finishes.
     */
    internal var myBinder: SocketService.MyBinder? = null
    // 再来根据 socket 连接的数据也会 操作数据库
    private var userInfo: UserBaseModel? = null

    /**
     * Created in initView and used only by the pre-API-23 download path; the permission path
     * builds its own APKRefreshDownload.
     */
    private var download: APKRefreshDownload? = null
    // 从服务器获取到的 新的版本信息
    private var versionData: VersionData? = null
    /**
     * Time in milliseconds of the last back press that showed the exit toast; starting at 0 makes
     * the first press always show the toast.
     */
    private var firstPressedTime: Long = 0
    /**
     * Marks that a bind was requested, so onDestroy unbinds at most once and only if initService
     * ran.
     */
    private var mIsBound: Boolean = false

    override fun initView() {
        logi("MainActivity  >>>  initView")
        setContentView(R.layout.activity_main)

        // 四个导航项共享的选中状态
        val check = Ref.IntRef()
        // Starts at -1, before any section is chosen; the same IntRef object goes to all eight
        // handlers so they read and write one shared selection.
        check.element = -1
        val main = find<LinearLayout>(R.id.main)
        find<RelativeLayout>(R.id.home).radio(
            homeChecked(this@MainActivity, check),
            homeUnchecked(this@MainActivity, check)
        )
        find<RelativeLayout>(R.id.study).radio(
            studyChecked(this@MainActivity, check),
            studyUnchecked(this@MainActivity, check)
        )
        find<RelativeLayout>(R.id.train).radio(
            trainChecked(this@MainActivity, check),
            trainUnchecked(this@MainActivity, check)
        )
        find<RelativeLayout>(R.id.fight).radio(
            fightChecked(this@MainActivity, check),
            fightUnchecked(this@MainActivity, check)
        )

        // Passes index 0 to the main container, so the screen opens on the first section.
        main.notifyAny(0)
        userInfo = UserBaseModel().reset(this@MainActivity)
        download = APKRefreshDownload(this@MainActivity)
        // 登录的时候存入一个登录标记
        putSpData("isLogin", true)
    }


    override fun initData() {
        logi("MainActivity  >>>  initData")
        // 进入主页面再连接
        initSocketModel()
        initService()
        // 服务器上的版本号比当前版本新时弹出更新框
        load(ConnectApi::class.java).getversion(1).call {
            versionData = it.data
            // appVersion is a string converted with toInt and compared to the installed version
            // code: a server value of "12" against an installed 11 shows the dialog, while 11 or
            // lower does nothing. versionData is stored before the check so the permission
            // callback can read its path later.
            if (it.data.appVersion.toInt() > DownloadUtils.getVersionCode(this@MainActivity)) {
                showDownLoadView(it.data)
            }
            it.logi("MainActivity  >>>  getversion")
        }
    }

    /**
     * 显示更新 弹框
     */
    private fun showDownLoadView(data: VersionData) {
        // The inflated layout is the receiver of apply, so each find below searches the dialog
        // view, not the activity.
        inflate { R.layout.dialog_download }.apply {
            var dialog = showNoCancelDialog(
                    dip(600),
                    dip(460)
            ) { }
            // 为 dialog 设置内容 和详情排列方式
            find<TextView>(R.id.tv_dialog_content).text = data.detail.replace("-", "\n")

            // The line above turns "-" separators into line breaks, so "fix A-fix B" shows on two
            // left-aligned lines.
            find<TextView>(R.id.tv_dialog_content).gravity = Gravity.LEFT
            // 强制更新时隐藏取消按钮
            if (data.isForce == 1) {
                // With isForce 1 there is no cancel button, so the no-cancel dialog can only be
                // left through the confirm button; an isForce other than 0 or 1 gets no cancel
                // handler here.
                find<Button>(R.id.btn_dialog_cancel).setShow(false)
            } else if (data.isForce == 0) {
                find<Button>(R.id.btn_dialog_cancel).setShow(true)
                // 选择不更新
                find<Button>(R.id.btn_dialog_cancel).onClick { dialog.dismiss() }
            }
            // 下载并安装新版本
            find<Button>(R.id.btn_dialog_sure).onClick {
                // Below API 23 the storage permission is granted at install time, so the download
                // starts at once; from API 23 it waits for the runtime grant in checkPermission.
                if (Build.VERSION.SDK_INT < 23) {
                    // 下载最新的版本程序
                    download!!.startDownload(data.path, this@MainActivity)
                } else {
                    checkPermission(
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                    )
                }
                // Dismissed right after the click in both branches; the download or permission
                // request goes on without the dialog.
                dialog.dismiss()
            }
        }
    }

    /**
     * 校验权限
     */
    private fun checkPermission(vararg permissions: String) {
        // Results arrive through the callback, and its download reads versionData stored in
        // initData.
        PermissionUtil.getInstance().request(this, permissions,
            object : PermissionResultCallBack {
                override fun onPermissionGranted(vararg strings: String) {}
                // Downloads only when isForce is 0 or 1; other values or a null versionData skip
                // it. The fresh APKRefreshDownload reports to this activity's onComplete, like the
                // field instance.
                override fun onPermissionGranted() {
                    // 强制更新和非强制更新都下载最新的版本程序
                    if (versionData?.isForce == 1 || versionData?.isForce == 0) {
                        logi("MainActivity  versionCheck===> ${versionData?.appVersion} ")
                        // 下载最新的版本程序
                        APKRefreshDownload(this@MainActivity).startDownload(versionData?.path, this@MainActivity)
                    }
                }

                // Denial and a rationale prompt both toast and close this activity, which ends the
                // update flow.
                override fun onPermissionDenied(vararg permissions: String) {
                    toast("如果您想使用该应用，请授予相关权限")
                    finish()
                }

                override fun onRationalShow(vararg permissions: String) {
                    toast("如果您想使用该应用，请授予相关权限")
                    finish()
                }
            })
    }

    /**
     * 下载的回调
     */
    override fun onComplete(isComplete: Boolean) {
        // On success the saved file goes to the installer; on failure the activity closes after
        // the toast.
        if (isComplete) {
            openAPK()
        } else {
            toast("新版本下载失败,请重试")
            finish()
        }
    }

    /**
     * Builds a view intent for the file at DownloadUtils.getSaveFilePath with the Android package
     * MIME type.
     */
    private fun openAPK() {
        val file = File(DownloadUtils.getSaveFilePath())
        val uri: Uri
        var intent = Intent(Intent.ACTION_VIEW)
        // From Android N a raw file URI may not be shared with another app, so a FileProvider
        // content URI under this authority is used, with a read grant for the receiving installer.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(
                this,
                "com.selnorio.peiqiandroid.fileprovider", file
            )
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        } else {
            uri = Uri.fromFile(file)
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive")
        startActivity(intent)
    }

    /**
     * 初始化链接数据
     */
    fun initSocketModel() {
        // 再来根据 socket 连接的数据也会 操作数据库
        userInfo = UserBaseModel().reset(this@MainActivity)

        // initData runs this before initService because onServiceConnected reads nettyModel and
        // its log line dereferences it with !!.
        nettyModel = NettyModel()
        nettyModel?.action = Actions.ACTION_CONNECT_FIRST
        // The user fields are copied from the UserBaseModel reset just above; null values are
        // passed through as they are.
        nettyModel!!.userInfo.userId = userInfo?.userId
        nettyModel!!.userInfo.dan = userInfo?.dan
        nettyModel!!.userInfo.name = userInfo?.name

        logi("MainActivity       ============initView===============userInfo name${userInfo?.name} dan ${userInfo?.dan}  userInfo?.userId = ${userInfo?.userId}  ")
    }

    /**
     * 初始化服务,用于接收来自服务器的消息
     */
    fun initService() {
        val i = Intent(this, SocketService::class.java)
        // 当绑定服务的时候调用方法监听他的连接 和断开
        /*参数说明（arg0:Intent arg1:ServiceConnection,arg2:标志位）*/
        bindService(i, mConnection, Context.BIND_AUTO_CREATE)
        // Set right after bindService, before the connection is established.
        mIsBound = true
    }


    /**
     * Throws NullPointerException if read before onServiceConnected has set myBinder.
     */
    internal val mainMyBinder: SocketService.MyBinder
        get() {
            return this.myBinder!!
        }

    val mConnection = object : ServiceConnection {
        override fun onServiceDisconnected(name: ComponentName?) {
            logi("MainActivity    服务已经断开  onServiceDisconnected name = $name")
        }

        /**
         * 在与服务连接成功 执行的一个回掉方法
         */
        override fun onServiceConnected(name: ComponentName?, socketService: IBinder?) {
            // 服务和活动传递数据  这里将后台服务中代理转型
            this@MainActivity.myBinder = socketService as SocketService.MyBinder
            // Registers this activity with the service, so failure status codes reach
            // onSocketFail.
            this@MainActivity.myBinder?.getSocketService()?.setListener(this@MainActivity)
            // Hands the service the first-connect data; the same model is then sent straight away
            // as JSON.
            this@MainActivity.myBinder?.getSocketService()?.setConnectFirstData(nettyModel)
            logi("MainActivity  5000  parameter  action = ${this@MainActivity.nettyModel?.action}  userId = ${this@MainActivity.nettyModel!!.userInfo.userId} dan =${this@MainActivity.nettyModel!!.userInfo.dan}   name = ${this@MainActivity.nettyModel!!.userInfo.name}")

            // The empty ChannelFutureListener means the send result is not acted on here.
            this@MainActivity.myBinder?.sendMsgToServer(JsonUtil.objectToJson(nettyModel), ChannelFutureListener { })
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // The target section comes from a cache entry keyed "to" plus this class name plus
        // "-data"; if the entry is absent the value is null and index 0 is used. A stored value
        // that is not an Int makes the cast throw.
        find<LinearLayout>(R.id.main).notifyAny(Cache.popContainsCache("to" + this@MainActivity.javaClass.name + "-data") as Int? ?: 0)
        logi("MainActivity       ============onNewIntent===============  ")
    }

    // 退出登录时移除socket服务
    @Subscribe
    fun onLoginOut(loginOut: LoginOut) {
        // true clears the login data through LoginOut; false only finishes all activities.
        if (loginOut.isLoginOut) {
            LoginOut()
        } else {
            finishAllActivity()
        }

    }

    /**
     * Re-binds all four navigation items with the Nav handler variants and a fresh shared IntRef
     * starting at -1, then selects data.type; a str of "VIP" also asks mainView for its VIP
     * reminder.
     */
    @Subscribe // 主要接收子页面跳转到 首页或者其他 子页面的通知
    fun onNavigationChange(data: ChangeNavEventData) {
        logi("onNavigationChange=====>$data")
        // 四个导航项共享的选中状态
        val check = Ref.IntRef()
        check.element = -1
        val main = find<LinearLayout>(R.id.main)
        find<RelativeLayout>(R.id.home).radio(
            homeNavChecked(this@MainActivity, check),
            homeNavUnchecked(this@MainActivity, check)
        )
        find<RelativeLayout>(R.id.study).radio(
            studyNavChecked(this@MainActivity, check),
            studyNavUnchecked(this@MainActivity, check)
        )
        find<RelativeLayout>(R.id.train).radio(
            trainNavChecked(this@MainActivity, check),
            trainNavUnchecked(this@MainActivity, check)
        )
        find<RelativeLayout>(R.id.fight).radio(
            fightNavChecked(this@MainActivity, check),
            fightNavUnchecked(this@MainActivity, check)
        )
        main.notifyAny(data.type)

        if (data.str == "VIP") {
            mainView.remindVipPast()
        }
    }

    override fun onResume() {
        super.onResume()
        logi("MainActivity=====>onResume")
    }

    // 退出登录，清除下数据
    fun LoginOut() {
        // Stopping a service does not end an existing binding; the unbind still happens in
        // onDestroy while mIsBound is set.
        stopService(Intent(this@MainActivity, SocketService::class.java))
        rmSpTag("isLogin")
        // Removes the saved user and the isLogin flag written in initView, then clears the cached
        // dan message before closing every activity.
        UserBaseModel().delete(this@MainActivity)
        BApplication.userDanMessage = null
        finishAllActivity()
    }

    fun KillApp() {
        finishAllActivity()
    }

    override fun onDestroy() {
        super.onDestroy()
        logi("MainActivity       ===========================>onDestroy  ")
        if (mIsBound) {
            unbindService(mConnection)
            mIsBound = false
        }
    }

    override fun onStop() {
        super.onStop()
        logi("MainActivity       ===========================>onStop  ")
    }

    /**
     * Socket failure codes are received but not handled here.
     */
    override fun onSocketFail(statusCode: Int) {}

    //双击退出
    override fun onBackPressed() {
        val secondPressedTime = System.currentTimeMillis()
        // A press at 10000 ms with none before shows the toast and stores 10000; a second press at
        // 11500 gives 1500, under 2000, so default back handling runs. A press at 12500 instead
        // would show the toast again and reset the timer.
        if (secondPressedTime - firstPressedTime < 2000) {
            super.onBackPressed()
        } else {
            toast("再按一次退出佩棋")
            firstPressedTime = System.currentTimeMillis()
        }
    }
}
