/*
 * Shows the signed-in user's home screen and runs its membership purchase flow. loadData fetches
 * basic user info through ConnectApi with the token and userId from userInfo. It keeps the result
 * in userInfoData, copies rank fields into BApplication and shared preferences, and posts them as
 * an event. Only then does it fill the top bar (userTopDanMessage) and the profile panel
 * (initUserView). Between onShow and onDestroy the view is registered for EventBus skin, badge,
 * navigation and WeChat pay events. A successful Alipay or WeChat payment refreshes vipOutTime and
 * closes acceptVipDialog when isVipStatus is set.
 */
package com.selnorio.peiqiandroid.module.main

import android.content.Context
import android.support.design.widget.BottomSheetDialog
import android.graphics.drawable.AnimationDrawable
import android.support.v7.app.AppCompatDialog
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.renlalix.base_lib.alipay.payAli
import com.renlalix.base_lib.data.sp.getSpData
import com.renlalix.base_lib.data.sp.hasSpData
import com.renlalix.base_lib.data.sp.putSpData
import com.renlalix.base_lib.event.register
import com.renlalix.base_lib.event.sendEvent
import com.renlalix.base_lib.event.unRegister
import com.renlalix.base_lib.img.loadImage
import com.renlalix.base_lib.model.WeiXin
import com.renlalix.base_lib.net.call
import com.renlalix.base_lib.net.load
import com.renlalix.base_lib.show.log.logi
import com.renlalix.base_lib.view.setShow
import com.renlalix.base_lib.view.showDialog
import com.renlalix.base_lib.view.showNoCancelDialog
import com.renlalix.base_lib.view.ShowBottomSheetDialog
import com.selnorio.peiqiandroid.R
import com.selnorio.peiqiandroid.base.BApplication
import com.selnorio.peiqiandroid.base.BaseView
import com.selnorio.peiqiandroid.model.AllSkinModel
import com.selnorio.peiqiandroid.model.BadgeData
import com.selnorio.peiqiandroid.model.ChangeNavEventData
import com.selnorio.peiqiandroid.model.UserBaseModel
import com.selnorio.peiqiandroid.model.UserDanMessageData
import com.selnorio.peiqiandroid.model.UserInfoData
import com.selnorio.peiqiandroid.model.WexinRespData
import com.selnorio.peiqiandroid.module.main.user.BadgeView
import com.selnorio.peiqiandroid.module.main.user.BoardView
import com.selnorio.peiqiandroid.module.main.user.SkinView
import com.selnorio.peiqiandroid.service.ConnectApi
import com.selnorio.peiqiandroid.util.DateUtil
import com.selnorio.peiqiandroid.util.SkinUtil
import com.selnorio.peiqiandroid.util.SoundPlayUtils
import com.selnorio.peiqiandroid.util.TextStyleUtil
import com.selnorio.peiqiandroid.util.VerdictDanUtil
import com.selnorio.peiqiandroid.util.setTextCoustomStyle1
import com.ppx.kotlin.utils.inject.inflate
import com.tencent.mm.opensdk.modelpay.PayReq
import java.util.Calendar
import java.util.Date
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.experimental.CoroutineScope
import org.greenrobot.eventbus.Subscribe
import org.jetbrains.anko.dip
import org.jetbrains.anko.sdk25.coroutines.onClick

/**
 * Sub-views, dialogs and click actions are built by helpers in other classes. This class mainly
 * holds the user state they need and the order in which data reaches the screen.
 */
class MianView(context: Context) : BaseView(context) {

    /**
     * Null until the first loadData response arrives. Most readers unwrap it with !!, so calling
     * them before that response throws.
     */
    internal var userInfoData: UserInfoData? = null //用户信息
    private var isFirstClickTeacherCode = false
    /**
     * Membership end time in epoch milliseconds. Zero means it is not yet known, and remindVipPast
     * then leaves the end-time line untouched. It is set from each response and adjusted by
     * updateVipTime.
     */
    internal var vipOutTime: Long = 0

    /**
     * Selects the plan priced in showPayTypeBottomView. Values 1 to 6 have prices, and any other
     * value leaves the price, name and validity strings empty.
     */
    internal var vipType = 1

    /**
     * Built in initData. loadData reads token and userId from it with !!, so initData must run
     * before any load.
     */
    internal var userInfo: UserBaseModel? = null

    /**
     * Built on first access by its factory, so these sub-views cost nothing until used.
     */
    val skinView: SkinView by lazy { createSkinView(context) }

    val boardView: BoardView by lazy { createBoardView(context) }

    val badgeView: BadgeView by lazy { createBadgeView(context) }

    /**
     * Only the payment success paths read this. They dismiss acceptVipDialog only while it is
     * true.
     */
    private var isVipStatus = false
    /**
     * Set to false by each branch of remindVipPast once a membership dialog has been shown.
     */
    private var isFirstShowVipDialog = true

    val totalHardRankingView1: TotalHardRankingView by lazy {
        createTotalHardRankingView1(context)
    }

    val totalHardRankingView2: TotalHardRankingView by lazy {
        createTotalHardRankingView2(context)
    }

    /**
     * Fills the rank bar and attaches three explanation dialogs. A null data or null field throws
     * at the first !!, and the catch logs it and skips the remaining setup. The progress bar gets
     * expToProgress times 100, truncated, so a value of 0.375 gives 37.
     */
    fun userTopDanMessage(data: UserInfoData?) {
        try {
            getV()?.findViewById<TextView>(R.id.tv_user_top_level)?.setTextCoustomStyle1(data?.level.toString()) { }
            getV()?.findViewById<ProgressBar>(R.id.pb_user_top_progress)?.progress =
                    (VerdictDanUtil.expToProgress(data!!.level, data.exp) * 100).toInt()
            getV()?.findViewById<TextView>(R.id.tv_user_top_relative_progress)?.text =
                    VerdictDanUtil.relativeProgress(data!!.level, data.exp)
            getV()?.findViewById<TextView>(R.id.tv_user_top_game_record)?.setTextCoustomStyle1(data!!.gameRecord) { }
            getV()?.findViewById<TextView>(R.id.tv_user_top_honor_point)?.setTextCoustomStyle1(data?.honorPoint!!.toString()) { }
            getV()?.findViewById<TextView>(R.id.tv_top_common_bar_dan)?.setTextCoustomStyle1(VerdictDanUtil.verdictDan(data?.dan)) { }

            // 等级说明
            getV()?.findViewById<LinearLayout>(R.id.lly_top_bar_1)?.onClick {
                SoundPlayUtils.play(4)
                val v = this@MianView.context.inflate { userTopBar1Layout() }
                v.let {
                    // A dialog with no cancel, sized 688 by 800 dp. Only the OK button closes it.
                    val barDialog1 = it.showNoCancelDialog(v.dip(688), v.dip(800)) { userTopBar1Dialog() }
                    it.findViewById<TextView>(R.id.tv_bar_dialog_1).setTextCoustomStyle1("当前等级：${data?.level!!}") { }
                    it.findViewById<Button>(R.id.iv_bar_dialog_ok_1).onClick { barDialog1.dismiss() }
                }
            }

            // 段位说明与最近战绩
            getV()?.findViewById<LinearLayout>(R.id.lly_top_bar_2)?.onClick {
                SoundPlayUtils.play(4)
                val v = this@MianView.context.inflate { userTopBar2Layout() }
                v.let {
                    val barDialog2 = it.showNoCancelDialog(v.dip(688), v.dip(800)) { userTopBar2Dialog() }
                    it.findViewById<TextView>(R.id.tv_bar_dialog_2)
                            .setTextCoustomStyle1("当前段位：${VerdictDanUtil.getDanStrByDan(data?.dan!!)}") { }
                    it.findViewById<TextView>(R.id.tv_bar_dialog_2_zhanji).text = "升降级战绩：${data!!.gameRecord}"
                    it.findViewById<TextView>(R.id.tv_bar_dialog_2_desc).text = VerdictDanUtil.getRuleByDan(data?.dan!!)

                    // Twenty fixed slots, one per recorded game, in the same order as the
                    // characters of gameRecordCode.
                    val recordViews = arrayListOf<ImageView>(
                            it.findViewById(R.id.iv_item_game_record_1),
                            it.findViewById(R.id.iv_item_game_record_2),
                            it.findViewById(R.id.iv_item_game_record_3),
                            it.findViewById(R.id.iv_item_game_record_4),
                            it.findViewById(R.id.iv_item_game_record_5),
                            it.findViewById(R.id.iv_item_game_record_6),
                            it.findViewById(R.id.iv_item_game_record_7),
                            it.findViewById(R.id.iv_item_game_record_8),
                            it.findViewById(R.id.iv_item_game_record_9),
                            it.findViewById(R.id.iv_item_game_record_10),
                            it.findViewById(R.id.iv_item_game_record_11),
                            it.findViewById(R.id.iv_item_game_record_12),
                            it.findViewById(R.id.iv_item_game_record_13),
                            it.findViewById(R.id.iv_item_game_record_14),
                            it.findViewById(R.id.iv_item_game_record_15),
                            it.findViewById(R.id.iv_item_game_record_16),
                            it.findViewById(R.id.iv_item_game_record_17),
                            it.findViewById(R.id.iv_item_game_record_18),
                            it.findViewById(R.id.iv_item_game_record_19),
                            it.findViewById(R.id.iv_item_game_record_20)
                    )

                    // '1' 为胜，其它为负；没有记录的位置隐藏
                    val gameRecordCode = data?.gameRecordCode
                    // Precondition: gameRecordCode has at most 20 characters. Example: "1101"
                    // makes slots 0, 1 and 3 wins, slot 2 a loss, and hides slots 4 to 19.
                    for (i in 0 until gameRecordCode!!.length) {
                        logi(v, "gameRecordArr $i true")
                        recordViews[i].setShow(true)
                        if (gameRecordCode[i] == '1') {
                            recordViews[i].setBackgroundResource(R.mipmap.game_win_icon)
                        } else {
                            recordViews[i].setBackgroundResource(R.mipmap.game_lose_icon)
                        }
                    }
                    // Hides every slot past the recorded length, so only real games show.
                    for (i in gameRecordCode.length..19) {
                        logi(v, "gameRecordArr $i false")
                        recordViews[i].setShow(false)
                    }

                    it.findViewById<Button>(R.id.iv_bar_dialog_ok_2).onClick { barDialog2.dismiss() }
                }
            }

            // 荣誉值说明
            getV()?.findViewById<LinearLayout>(R.id.lly_top_bar_3)?.onClick {
                SoundPlayUtils.play(4)
                val v = this@MianView.context.inflate { userTopBar3Layout() }
                v.let {
                    val barDialog3 = it.showNoCancelDialog(v.dip(688), v.dip(800)) { userTopBar3Dialog() }
                    it.findViewById<TextView>(R.id.tv_bar_dialog_3).setTextCoustomStyle1("荣誉值：${data?.honorPoint!!}") { }
                    it.findViewById<Button>(R.id.iv_bar_dialog_ok_3).onClick { barDialog3.dismiss() }
                }
            }
        } catch (e: Exception) {
            logi(this, "MainView  ===> e : =$e")
        }
    }

    /**
     * userInfo has to be built before loadData, which reads its token and userId.
     */
    override fun initData() {
        userInfo = UserBaseModel().reset(context)
        loadData()
    }

    /**
     * Expects userInfoData to have a skinProfile, userActiveness and showMedal, because each is
     * unwrapped with !!. The cast to AnimationDrawable also requires the root view and a drawable
     * of that type.
     */
    private fun initUserView() {
        //===用户信息
        val drawable = getV()?.resources?.run {
            // The skin's profileId is mapped to an animated head drawable, which is started once
            // it is set as the background.
            getDrawable(VerdictDanUtil.switchToHead(userInfoData?.skinProfile?.profileId!!.toInt()))
        } as AnimationDrawable

        getV()?.findViewById<ImageView>(R.id.iv_home_user_head)?.background = drawable
        drawable.start()
        getV()?.findViewById<TextView>(R.id.tv_home_user_head_name)?.text = userInfoData?.skinProfile?.name
        getV()?.findViewById<TextView>(R.id.tv_home_user_name)?.text = userInfoData?.name
        getV()?.findViewById<TextView>(R.id.tv_home_school)?.text = userInfoData?.school?.name

        getV()?.findViewById<TextView>(R.id.tv_home_teacher)?.text = userInfoData?.teacher?.name

        getV()?.findViewById<TextView>(R.id.pingce_duiju_score)?.text = userInfoData?.matchScore
        getV()?.findViewById<TextView>(R.id.pingce_zuoti_score)?.text = userInfoData?.problemScore

        // todayLearnDuration is divided by 60 with integer division and shown as minutes, so 150
        // shows "2 min".
        getV()?.findViewById<TextView>(R.id.tv_home_study_time)?.text = "${userInfoData?.userActiveness?.todayLearnDuration!!.toInt() / 60} min"
        getV()?.findViewById<TextView>(R.id.tv_home_train_num)?.text = "${userInfoData?.userActiveness?.todayTrainNum} 题"
        getV()?.findViewById<TextView>(R.id.tv_home_flght_num)?.text = "${userInfoData?.userActiveness?.todayMatchNum} 局"
        // Only ranks 1 to 99 are shown. Zero, negatives and 100 or more show "无", and a null rank
        // leaves the text unchanged.
        if (userInfoData?.todayRank != null) {
            if (userInfoData!!.todayRank <= 99 && userInfoData!!.todayRank > 0) {
                getV()?.findViewById<TextView>(R.id.tv_home_today_rank)?.text = "${userInfoData?.todayRank}"
            } else {
                getV()?.findViewById<TextView>(R.id.tv_home_today_rank)?.text = "无"
            }
        }

        //===徽章
        getV()?.findViewById<ImageView>(R.id.iv_home_badge)?.setImageResource(VerdictDanUtil.switchToBadge(userInfoData?.showMedal?.medalId!!.toInt()))

        logi(this, "MainView ==> 当前时间: = ${Date().time} : vip时间${userInfoData!!.vipEndTime}")
        if (userInfoData!!.vipEndTime - Date().time < 1000 * 60 * 60 * 24 * 7 && isFirstShowVipDialog) {
        }

        // Shows the current skin in a read-only dialog. The cancel and use buttons are hidden, so
        // only the close icon dismisses it.
        getV()?.findViewById<ImageView>(R.id.iv_home_user_head)?.onClick {
            SoundPlayUtils.play(4)
            var data = userInfoData!!
            val skinData = data.skinProfile!!

            val v = this@MianView.context.inflate { showUserheadLayout() }
            v.let {
                TextStyleUtil.setFont(v.context, it.findViewById<Button>(R.id.btn_skin_cancel))
                TextStyleUtil.setFont(v.context, it.findViewById<Button>(R.id.btn_skin_use))
                var builder = it.showDialog(v.dip(600)) { showUserheadDialog() }
                it.findViewById<ImageView>(R.id.iv_skin_head).setImageResource(SkinUtil.getProfileById(skinData.profileId.toInt()))
                it.findViewById<TextView>(R.id.tv_skin_name).text = skinData.name
                it.findViewById<TextView>(R.id.tv_skin_level).text = "LV.${skinData.level}"
                it.findViewById<TextView>(R.id.tv_skin_introduction).text = "简介: ${skinData.introduction}"

                it.findViewById<ImageView>(R.id.iv_dialog_skin_close).onClick {
                    builder.dismiss()
                }

                it.findViewById<Button>(R.id.btn_skin_cancel).setShow(false)
                it.findViewById<Button>(R.id.btn_skin_use).setShow(false)
            }

        }

        // Same read-only dialog as the head click, filled from showMedal instead of the skin.
        getV()?.findViewById<ImageView>(R.id.iv_home_badge)?.onClick {
            SoundPlayUtils.play(4)
            var data = userInfoData!!
            val badgeData = data.showMedal!!
            val v = this@MianView.context.inflate { showUserBadgeLayout() }

            v.let {
                var builder = it.showDialog(v.dip(600), v.dip(780)) { showUserBadgeDialog() }
                it.findViewById<ImageView>(R.id.iv_skin_head).setImageResource(VerdictDanUtil.switchToBadge(badgeData.medalId.toInt()))
                it.findViewById<TextView>(R.id.tv_skin_name).text = badgeData.name
                it.findViewById<TextView>(R.id.tv_skin_level).text = "LV.${badgeData.level}"
                it.findViewById<TextView>(R.id.tv_skin_introduction).text = "简介: ${badgeData.introduction}"
                it.findViewById<ImageView>(R.id.iv_dialog_skin_close).onClick {
                    builder.dismiss()
                }

                it.findViewById<Button>(R.id.btn_skin_cancel).setShow(false)
                it.findViewById<Button>(R.id.btn_skin_use).setShow(false)
            }

        }

    }

    /**
     * Called from initData and on every onShow, so the screen refreshes each time it is shown. The
     * callback order matters: fields first, then shared app data and preferences, then the event,
     * then the UI that reads userInfoData.
     */
    private fun loadData() {
        //===初始化用户信息
        load(this,  ConnectApi::class.java)
                .getuserbasicinfo(userInfo!!.token, userInfo!!.userId).let {
                    call(it) {
                        userInfoData = it.data
                        // Kept separately so updateVipTime and remindVipPast can use the end time
                        // without going through userInfoData.
                        vipOutTime = it.data!!.vipEndTime

                        // 存储用户段位等信息
                        BApplication.apply {
                            // Copies the rank fields into the application-wide holder. The same
                            // object is then posted by sendEvent below.
                            userDanMessage = UserDanMessageData(
                                    dan = it.data!!.dan,
                                    level = it.data!!.level,
                                    exp = it.data!!.exp,
                                    victory = it.data!!.victory,
                                    defeat = it.data!!.defeat,
                                    honorPoint = it.data!!.honorPoint,
                                    gameRecord = it.data!!.gameRecord,
                                    userId = it.data!!.userId,
                                    name = it.data!!.name,
                                    gameRecordCode = it.data!!.gameRecordCode
                            )
                        }

                        // Persists dan, name and membership end time in shared preferences, under
                        // these keys.
                        context.putSpData("dan", it.data?.dan)

                        context.putSpData("name", it.data?.name)
                        context.putSpData("vipEndTime", it.data?.vipEndTime)

                        // Subscribers get the refreshed rank data before this view redraws itself.
                        sendEvent(it, BApplication.userDanMessage)

                        logi(it, "MianView userDanMessageData ======shouye=====> $userInfoData")

                        // Runs inside its own try. initUserView does not, so a missing field there
                        // throws inside this callback.
                        userTopDanMessage(userInfoData)

                        initUserView()
                    }
                }

    }


    /**
     * Resets the daily hint counter when needed, then reloads and subscribes to events. The
     * counter is stored as "<dateStr>_<count>". It is reset to 5 when missing or when it does not
     * start with today's dateStr, so a count saved earlier today is kept.
     */
    override fun onShow() {
        super.onShow()

        val c = Calendar.getInstance()
        // Year, zero-based month and day of month, joined without separators or zero padding.
        val dateStr = c[Calendar.YEAR].toString() + c[Calendar.MONTH].toString() + c[Calendar.DATE].toString()
        logi(this, "MianView onShow dateStr=$dateStr hasSpData=${context.hasSpData("hintTimesUsed")}")
        if (context.hasSpData("hintTimesUsed")) {
            val hintTimeLeftStr = context.getSpData("hintTimesUsed", "") as String
            logi(this, "MianView onShow hintTimeLeftStr=$hintTimeLeftStr")
            // A value counts as today's only if it has the "_" separator and begins with today's
            // dateStr. Anything else, including an empty string, is replaced.
            val isStartWithTime = hintTimeLeftStr.contains("_") && hintTimeLeftStr.startsWith(dateStr)
            if (!isStartWithTime) {
                context.putSpData("hintTimesUsed", "${dateStr}_${5}")
            }
        } else {
            context.putSpData("hintTimesUsed", "${dateStr}_${5}")
        }

        loadData()

        // Subscribes after the load has started. Event callbacks reach this view only until
        // onDestroy unregisters it.
        register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        unRegister(this)
    }

    /**
     * Inflates view_main. MianViewInitView1 does the content setup.
     */
    override fun initView() {
        initContentView(R.layout.view_main) { initMainContent() }
    }


    /**
     * Opens a bottom sheet of payment choices for the plan in this.vipType. Both pay rows receive
     * the same price, name and validity strings, and the same dialog to close.
     */
    fun showPayTypeBottomView() {
        val v = context.inflate { showPayTypeLayout() }
        val dialog = ShowBottomSheetDialog(v, context, v)
        // These locals shadow the vipType field. The when below reads the field through
        // this.vipType.
        var startPrice = ""
        var vipType = ""
        var validDate = ""

        when (this.vipType) {
            1 -> {
                startPrice = "138"
                vipType = "季度会员"
                validDate = "有效期3个月"
            }
            2 -> {
                startPrice = "248"
                vipType = "半年会员"
                validDate = "有效期6个月"
            }
            3 -> {
                startPrice = "468"
                vipType = "一年会员"
                validDate = "有效期12个月"
            }

            4 -> {
                startPrice = "29"
                vipType = "月会员非棋院版"
                validDate = "有效期1个月"
            }
            5 -> {
                startPrice = "149"
                vipType = "半年会员非棋院版"
                validDate = "有效期3个月"
            }
            6 -> {
                startPrice = "268"
                vipType = "一年会员非棋院版"
                validDate = "有效期6个月"
            }
        }


        // Row one goes to payWithAlipay and row two to payWithWeixin, through the wrappers near
        // the end of the class.
        v.findViewById<LinearLayout>(R.id.ll_payway1).onClick {
            payWayOneAction(startPrice,vipType,validDate,dialog)
        }

        v.findViewById<LinearLayout>(R.id.ll_payway2).onClick {
            payWayTwoAction(startPrice,vipType,validDate,dialog)

        }



        v.findViewById<TextView>(R.id.tv_pay_type_cancel).onClick { payTypeCancelAction(dialog) }
    }


    /**
     * Event handler for a skin change. It redraws the head the same way initUserView does, using
     * the new skin's id and name, without reloading user info.
     */
    @Subscribe
    fun onSkinUpdate(data: AllSkinModel.SkinModel) {
        logi(this, "MainView onSkinUpdate ========>$data")

        val drawable = getV()?.resources?.run {
            getDrawable(VerdictDanUtil.switchToHead(data.id))
        } as AnimationDrawable
        getV()?.findViewById<ImageView>(R.id.iv_home_user_head)?.background = drawable
        drawable.start()
        getV()?.findViewById<TextView>(R.id.tv_home_user_head_name)?.text = data.name
    }

    /**
     * Event handler for a badge change. It loads badgeNormalRes through the image loader instead
     * of mapping a medal id to a local resource.
     */
    @Subscribe
    fun onBadgeUpdate(data: BadgeData.ItemBadgeData) {
        logi(this, "MainView onSkinUpdate ========>$data")
        getV()?.findViewById<ImageView>(R.id.iv_home_badge)?.loadImage(data.badgeNormalRes)
    }

    /**
     * Starts Alipay with the prepared order string. Only the result code "0" counts as success,
     * and any other code does nothing beyond the log.
     */
    fun alipayPay(alipayPam: String) {
        context.payAli(alipayPam) {
            logi(this, "MianView   支付宝支付 $it")
            // "0" 表示支付成功
            if (it == "0") {
                logi(this, "MianView   支付宝支付  success ")
                updateVipTime()
                if (isVipStatus) {
                    acceptVipDialog?.dismiss()
                }
            }
        }
    }


    /**
     * Fills a WeChat PayReq from server data and sends it through the shared API object. The
     * result arrives later as a WXPayResult event handled by onEventWeixinPay.
     */
    fun weixinPay(wxData: WexinRespData) {
        val payReq = PayReq()
        payReq.appId = wxData.appid //从服务器获取
        payReq.partnerId = wxData.partnerid //从服务器获取
        payReq.prepayId = wxData.prepayid  //从服务器获取
        payReq.packageValue = "Sign=WXPay" //官方标准值
        payReq.nonceStr = wxData.noncestr  //从服务器获取
        payReq.timeStamp = wxData.timestamp //从服务器获取
        payReq.sign = wxData.sign //从服务器获取
        com.renlalix.base_lib.base.BApplication.wxApi?.sendReq(payReq)
    }

    /**
     * WeChat counterpart of the Alipay callback, using the same success rules.
     */
    @Subscribe
    fun onEventWeixinPay(data: WeiXin.WXPayResult) {
        if( data.code == "0") {
            //  成功
            logi(this, "MainView    微信支付   success")
            updateVipTime()
            if (isVipStatus) {
                acceptVipDialog?.dismiss()
            }
        }
    }

    /**
     * The membership dialog most recently opened by remindVipPast. The payment success paths
     * dismiss it.
     */
    internal var acceptVipDialog: AppCompatDialog? = null


    @Subscribe
    fun onNavigationChange(data: ChangeNavEventData) {
        logi(this, "MainView ChangeNavEventData $data")
        if (data.str == "VIP") {
            logi(this, "MainView ChangeNavEventData VIP")
            remindVipPast()
        }
    }

   /**
    * Opens one of two membership dialogs, chosen by whether the school's schoolId equals "50". A
    * null userInfoData or school also takes the first branch, because null is not equal to "50".
    * Each branch stores its dialog in acceptVipDialog and wires its own buttons.
    */
   fun remindVipPast() {
       logi(this, "remindVipPast userInfoData = $userInfoData")
       if (userInfoData?.school?.schoolId != "50") {
           val v = context.inflate { remindVipPastLayout() }
           v.let {
               var builder = it.showNoCancelDialog(v.dip(688), v.dip(800)) { remindVipPastDialog() }
               acceptVipDialog = builder
               // The end-time line is filled only when vipOutTime is known. Otherwise the layout's
               // own text stays.
               if (vipOutTime != 0L) {
                   val time = DateUtil.longToTime(vipOutTime)
                   it.findViewById<TextView>(R.id.tv_home_vip_end_time)?.text = "${time}到期\n" + "本账号在手机、平板、电脑端全通用"
               }
               isFirstShowVipDialog = false
               it.findViewById<ImageView>(R.id.iv_dialog_new_vip_close).onClick { remindVipPastAction1(builder) }

               it.findViewById<Button>(R.id.btn_new_season_vip).onClick { remindVipPastAction2(builder) }

               it.findViewById<Button>(R.id.btn_new_half_year_vip).onClick { remindVipPastAction3(builder) }

               it.findViewById<Button>(R.id.btn_new_one_year_vip).onClick { remindVipPastAction4(builder) }

               it.findViewById<Button>(R.id.btn_study_card_new_vip).onClick { remindVipPastAction5(builder) }
           }
       } else {
           val v = context.inflate { remindVipPastOursLayout() }
           v.let {
               var builder = it.showNoCancelDialog(v.dip(688), v.dip(800)) { remindVipPastOursDialog() }
               acceptVipDialog = builder
               if (vipOutTime != 0L) {
                   val time = DateUtil.longToTime(vipOutTime)
                   it.findViewById<TextView>(R.id.tv_home_vip_end_time_ours)?.text = "${time}到期\n" + "本账号在手机、平板、电脑端全通用"
               }
               isFirstShowVipDialog = false

               it.findViewById<ImageView>(R.id.iv_dialog_new_vip_close_ours).onClick { remindVipPastAction6(builder) }

               it.findViewById<Button>(R.id.btn_new_month_vip_ours).onClick { remindVipPastAction7(builder) }

               it.findViewById<Button>(R.id.btn_new_half_year_vip_ours).onClick { remindVipPastAction8(builder) }

               it.findViewById<Button>(R.id.btn_new_one_year_vip_ours).onClick { remindVipPastAction9(builder) }

               it.findViewById<Button>(R.id.btn_free_vip).onClick { remindVipPastAction10(builder) }

               it.findViewById<Button>(R.id.btn_rule_vip).onClick { remindVipPastAction11(builder) }
           }
       }
   }

    /**
     * Sets vipOutTime to the later of now and userInfoData's vipEndTime. An end time already in
     * the past becomes the current time. userInfoData itself is not changed, and it must be loaded
     * because of the !!.
     */
    fun updateVipTime() {

        Calendar.getInstance()
        if (userInfoData!!.vipEndTime < Date().time) {
            vipOutTime =  Date().time
        } else {
            vipOutTime = userInfoData!!.vipEndTime
        }
    }

    // The parts of this view that stand in classes of their own.
    private fun createSkinView(context: Context) = SkinViewFactory(context)()

    private fun createBoardView(context: Context) = BoardViewInitializer(context)()

    private fun createBadgeView(context: Context) = BadgeViewInitializer(context)()

    private fun createTotalHardRankingView1(context: Context) = TotalHardRankingView1Factory(context)()

    private fun createTotalHardRankingView2(context: Context) = TotalHardRankingView2Factory(context)()

    private fun View.initMainContent() = MianViewInitView1(this@MianView)(this)

    private fun userTopBar1Layout() = TopBar1LayoutId()

    private fun userTopBar2Layout() = TopBar2LayoutId()

    private fun userTopBar3Layout() = TopBar3LayoutId()

    private fun View.userTopBar1Dialog() = TopBar1ViewNoOp(this)

    private fun View.userTopBar2Dialog() = TopBar2ViewNoOp(this)

    private fun View.userTopBar3Dialog() = MianViewDanMessageNoopClickListener(this)

    private fun showUserheadLayout() = userheadLayout()

    private fun View.showUserheadDialog() = ShowUserheadDialogListener(this)

    private fun showUserBadgeLayout() = userBadgeLayout()

    private fun View.showUserBadgeDialog() = userBadgeCallback(this)

    private fun showPayTypeLayout() = payTypeBottomLayout()

    /**
     * Wraps a value in a Ref.ObjectRef, the holder type the payment and dismiss helpers take.
     */
    private fun <T> ref(value: T) = Ref.ObjectRef<T>().apply { element = value }

    /**
     * The strings passed in are the ones showPayTypeBottomView chose when the sheet opened. A
     * later vipType change does not affect an open sheet.
     */
    private suspend fun CoroutineScope.payWayOneAction(price: String, name: String, validity: String, dialog: BottomSheetDialog) =
        payWithAlipay(this, null, ref(price), ref(name), ref(validity), ref(dialog))

    private suspend fun CoroutineScope.payWayTwoAction(price: String, name: String, validity: String, dialog: BottomSheetDialog) =
        payWithWeixin(this, null, ref(price), ref(name), ref(validity), ref(dialog))

    /**
     * Closes the payment sheet through PayTypeBottomViewDismisser.
     */
    private fun payTypeCancelAction(dialog: BottomSheetDialog) = PayTypeBottomViewDismisser(ref(dialog))(null)

    private fun remindVipPastLayout() = NewVipViewLayout()

    private fun remindVipPastOursLayout() = NewVipViewOursLayout()

    private fun View.remindVipPastDialog() = NewVipClickNoOp(this)

    private fun View.remindVipPastOursDialog() = NewVipClickNoOp(this)

    /**
     * Both close icons, one in each remindVipPast branch, go through dismissAcceptVipDialog.
     */
    private fun remindVipPastAction1(dialog: AppCompatDialog) = dismissAcceptVipDialog()

    private fun remindVipPastAction2(dialog: AppCompatDialog) = MianViewDoResume2(this).run()

    private fun remindVipPastAction3(dialog: AppCompatDialog) = MianViewDoResume3(this).run()

    private fun remindVipPastAction4(dialog: AppCompatDialog) = MianViewDoResume4(this).run()

    private fun remindVipPastAction5(dialog: AppCompatDialog) = remindVipPastStudyCard()

    private fun remindVipPastAction6(dialog: AppCompatDialog) = dismissAcceptVipDialog()

    private fun remindVipPastAction7(dialog: AppCompatDialog) = remindVipPastVip4()

    /**
     * The half-year and one-year buttons in the second branch need the click coroutine scope,
     * because remindVipType5 and remindVipType6 are suspend functions.
     */
    private suspend fun CoroutineScope.remindVipPastAction8(dialog: AppCompatDialog) = remindVipType5(this, null)

    private suspend fun CoroutineScope.remindVipPastAction9(dialog: AppCompatDialog) = remindVipType6(this, null)

    private fun remindVipPastAction10(dialog: AppCompatDialog) = MianViewDoResume10(this).run()

    private fun CoroutineScope.remindVipPastAction11(dialog: AppCompatDialog) = MianViewDoResume11(this@MianView).run(this)
}
