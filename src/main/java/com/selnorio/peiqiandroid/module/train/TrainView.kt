/*
 * Shows a training page: a top bar with the user's rank data and a panel of training statistics
 * loaded from the server. When the page is shown it registers for EventBus events, fills the top
 * bar from the shared BApplication.userDanMessage, and requests train info through ConnectApi to
 * fill the amount, accuracy, pass count and medal badge. Later rank changes arrive as
 * UserDanMessageData events in onUserTrainChange, which refreshes the same top-bar widgets.
 * onDestroy unregisters, so events reach this view only between onShow and onDestroy. userInfo
 * must be set before initData or onShow runs.
 */
package com.selnorio.peiqiandroid.module.train

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import com.renlalix.base_lib.event.register
import com.renlalix.base_lib.event.unRegister
import com.renlalix.base_lib.net.call
import com.renlalix.base_lib.net.load
import com.renlalix.base_lib.show.log.logi
import com.renlalix.base_lib.util.to2Double
import com.selnorio.peiqiandroid.R
import com.selnorio.peiqiandroid.base.BApplication
import com.selnorio.peiqiandroid.base.BaseView
import com.selnorio.peiqiandroid.model.CRepModel
import com.selnorio.peiqiandroid.model.TrainData
import com.selnorio.peiqiandroid.model.UserBaseModel
import com.selnorio.peiqiandroid.model.UserDanMessageData
import com.selnorio.peiqiandroid.service.ConnectApi
import com.selnorio.peiqiandroid.util.SoundPlayUtils
import com.selnorio.peiqiandroid.util.VerdictDanUtil
import com.selnorio.peiqiandroid.util.setTextCoustomStyle

import org.greenrobot.eventbus.Subscribe
import org.jetbrains.anko.sdk25.coroutines.onClick

/**
 * Every widget lookup goes through v with safe calls, so while v or a widget is null that update
 * is skipped instead of failing.
 */
class TrainView(context: Context) : BaseView(context) {

    /**
     * Holds the latest trainbasicinfo response data; it is null until the first response and is
     * replaced on each loadData.
     */
    private var trainData: TrainData? = null

    /**
     * Must be non-null before loadData runs, because its userId and token are read with !! and
     * would throw NullPointerException.
     */
    internal var userInfo: UserBaseModel? = null

    /**
     * Fills the top bar from the shared BApplication.userDanMessage rather than from an argument,
     * so it shows whatever rank data is stored when onShow calls it.
     */
    fun userTopDanMessage() {
        val userTopTrain = v?.findViewById<View>(R.id.user_top_train)
        // Widgets that need BApplication.userDanMessage are skipped while it is null. The catch only
        // logs, so every widget after a failing step keeps its old text and listener.
        try {
            logi(userTopTrain, "StudyView  ---前-->onUserChange = ${BApplication.userDanMessage}" +
                    " : dan = ${BApplication.userDanMessage?.dan}" +
                    " :level = ${BApplication.userDanMessage?.level}" +
                    " exp: =  ${BApplication.userDanMessage?.exp}" +
                    " :gameRecord =  ${BApplication.userDanMessage?.gameRecord}" +
                    "  :honorPoint =${BApplication.userDanMessage?.honorPoint}")

            userTopTrain?.let {

                val mTvTopCommonBarDan = it.findViewById<TextView>(R.id.tv_user_top_level)
                mTvTopCommonBarDan?.apply {
                    // The level goes through a string template, so a null message gives the text
                    // "null" rather than skipping this widget.
                    setTextCoustomStyle(this, this@TrainView.context, mTvTopCommonBarDan, "${BApplication.userDanMessage?.level}")
                }
            }
            userTopTrain?.let {
                val mUserProgress = it.findViewById<ProgressBar>(R.id.pb_user_top_progress)
                    ?: return@let
                if (BApplication.userDanMessage == null) return@let
                // The expToProgress result is multiplied by 100 and truncated by toInt, so 0.456
                // becomes 45.6 and then 45.
                mUserProgress.progress = (VerdictDanUtil.expToProgress(BApplication.userDanMessage!!.level,
                        BApplication.userDanMessage!!.exp) * 100).toInt()
            }
            userTopTrain?.let {
                if (BApplication.userDanMessage == null) return@let
                it.findViewById<TextView>(R.id.tv_user_top_relative_progress)?.apply {
                    text = VerdictDanUtil.relativeProgress(BApplication.userDanMessage!!.level,
                            BApplication.userDanMessage!!.exp)
                }
            }
            userTopTrain?.let {
                if (BApplication.userDanMessage == null) return@let

                val mTvUserTopGameRecord = it.findViewById<TextView>(R.id.tv_user_top_game_record)
                mTvUserTopGameRecord?.apply {
                    setTextCoustomStyle(this, this@TrainView.context, mTvUserTopGameRecord, BApplication.userDanMessage!!.gameRecord)
                }
            }
            userTopTrain?.let {
                val mTvUserTopHonorPoint = it.findViewById<TextView>(R.id.tv_user_top_honor_point)
                mTvUserTopHonorPoint?.apply {
                    setTextCoustomStyle(this, this@TrainView.context, mTvUserTopHonorPoint, "${BApplication.userDanMessage?.honorPoint}")
                }
            }
            userTopTrain?.let {
                if (BApplication.userDanMessage == null) return@let
                val mTvTopCommonBarDan = it.findViewById<TextView>(R.id.tv_top_common_bar_dan)
                mTvTopCommonBarDan?.apply {
                    setTextCoustomStyle(this, this@TrainView.context, mTvTopCommonBarDan, VerdictDanUtil.verdictDan(BApplication.userDanMessage!!.dan))
                }
            }

            userTopTrain?.let {
                val lly_common_top_bar1 = it.findViewById<LinearLayout>(R.id.lly_common_top_bar_1)
                // Each call of this method sets a new listener on the bar, which replaces the
                // earlier one, so repeated onShow calls do not stack handlers.
                lly_common_top_bar1?.onClick {
                    topDanClick1(userTopTrain)
                }
            }

            userTopTrain?.let {
                val lly_common_top_bar2 = it.findViewById<LinearLayout>(R.id.lly_common_top_bar_2)
                lly_common_top_bar2?.onClick {
                    // Only the second bar waits for rank data before opening its dialog; the first
                    // and third open even when the message is null.
                    if (BApplication.userDanMessage == null) return@onClick
                    topDanClick2(userTopTrain)
                }
            }

            userTopTrain?.let {
                val lly_common_top_bar3 = it.findViewById<LinearLayout>(R.id.lly_common_top_bar_3)
                lly_common_top_bar3?.onClick {
                    topDanClick3(userTopTrain)
                }
            }
        } catch (e: Exception) {
            logi(userTopTrain, "StudyView  ===> e : =$e")
        }

    }

    /**
     * With no thread mode given, EventBus calls this on the posting thread, and the method changes
     * views, so events have to be posted from the main thread.
     */
    @Subscribe
    fun onUserTrainChange(data: UserDanMessageData) {
        val userTopTrain = v?.findViewById<View>(R.id.user_top_train)
        try {
            logi(userTopTrain, "StudyView  --后--->onUserChange = ${data}" +
                    " : dan = ${data.dan}" +
                    " :level = ${data.level}" +
                    " exp: =  ${data.exp}" +
                    " :gameRecord =  ${data.gameRecord}" +
                    "  :honorPoint =${data.honorPoint}")

            data.dan
            val exp = data.exp
            val level = data.level

            userTopTrain?.let {

                val mTvTopCommonBarDan = it.findViewById<TextView>(R.id.tv_user_top_level)
                mTvTopCommonBarDan?.apply {
                    setTextCoustomStyle(this, this@TrainView.context, mTvTopCommonBarDan, "${BApplication.userDanMessage?.level}")
                }
            }

            userTopTrain?.let {
                val mTvTopCommonBarDan = it.findViewById<TextView>(R.id.tv_top_common_bar_dan)
                // Here the dan text is set directly from the event, without the custom style used
                // in userTopDanMessage.
                mTvTopCommonBarDan?.text = VerdictDanUtil.verdictDan(data.dan)
            }

            userTopTrain?.let {
                val mUserProgress = it.findViewById<ProgressBar>(R.id.pb_user_top_progress)
                    ?: return@let
                // Unlike userTopDanMessage, progress here comes from the event's level and exp,
                // not from the shared state.
                mUserProgress.progress = (VerdictDanUtil.expToProgress(data.level, data.exp) * 100).toInt()
            }

            userTopTrain?.let {
                it.findViewById<TextView>(R.id.tv_user_top_relative_progress)?.apply {
                    text = VerdictDanUtil.relativeProgress(data.level, exp)
                }
            }
            userTopTrain?.let {
                // An empty gameRecord leaves the old text. If BApplication.userDanMessage is null,
                // the !! below throws, the catch logs it, and the honour point step is not
                // reached.
                if (data.gameRecord != "" && it != null) {
                    val mTvUserTopGameRecord = it.findViewById<TextView>(R.id.tv_user_top_game_record)
                    mTvUserTopGameRecord?.apply {
                        setTextCoustomStyle(this, this@TrainView.context, mTvUserTopGameRecord, BApplication.userDanMessage!!.gameRecord)
                    }
                }
            }
            userTopTrain?.let {
                // A honour point of zero leaves the previous text in place.
                if (data.honorPoint != 0 && it != null) {
                    val mTvUserTopHonorPoint = it.findViewById<TextView>(R.id.tv_user_top_honor_point)
                    mTvUserTopHonorPoint?.apply {
                        setTextCoustomStyle(this, this@TrainView.context, mTvUserTopHonorPoint,
                                BApplication.userDanMessage?.honorPoint.toString())
                    }
                }
            }

        } catch (e: Exception) {
            logi(userTopTrain, "StudyView  ===> e : =$e")
        }

    }

    /**
     * Only the statistics load here; the top bar is filled in onShow.
     */
    override fun initData() {
        loadData()
    }

    /** 获取数据 */
    fun loadData() {
        // The lambda runs with the response, and each run overwrites trainData before the widgets
        // are updated.
        call(load(ConnectApi::class.java).trainbasicinfo(userInfo!!.userId, userInfo!!.token)) { it: CRepModel<TrainData> ->
            trainData = it.data
            logi(it, "TrainView  data ${trainData}")
            v?.findViewById<TextView>(R.id.tv_train_amount)?.apply {
                text = trainData?.amount.toString()
            }
            v?.findViewById<TextView>(R.id.tv_train_accuracy)?.apply {
                // Accuracy is scaled to a percentage and passed to to2Double, so 0.8734 gives
                // 87.34 and then "87.34%". trainData!! throws if the response has no data, while
                // amount and pass use safe calls and show "null" instead.
                text = "${(to2Double(trainData!!.accuracy * 100))}%"
            }
            v?.findViewById<TextView>(R.id.tv_train_pass)?.apply {
                text = trainData?.pass.toString()
            }

            // The badge is changed only when a medal is present, and medalId is converted with
            // toInt before it is mapped to an image.
            trainData?.medal?.let {
                v?.findViewById<ImageView>(R.id.iv_train_badge)?.apply {
                    setImageResource(VerdictDanUtil.switchToBadge(it.medalId.toInt()))
                }
            }

        }
    }

    override fun onShow() {
        super.onShow()
        // Registration comes before the refresh, so rank events posted from here on reach
        // onUserTrainChange.
        register(this)
        logi(this, "TrainView  ----->onShow")
        userTopDanMessage()
        loadData()
    }

    override fun initView() {
        // Builds the view_train layout and hands the created view to TrainViewInitView, which is
        // given this TrainView.
        initContentView(R.layout.view_train) { TrainViewInitView(this@TrainView)(it) }

    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops event delivery, so onUserTrainChange no longer runs against this view after it is
        // destroyed.
        unRegister(this)
    }

    // The top bar's level, dan and honour dialogs.
    private fun topDanClick1(anchor: View?) = showBarDialog1(anchor)

    private fun topDanClick2(anchor: View?) = showBarDialog2(anchor)

    /**
     * showHonorDialog is called as an extension on the nullable anchor view.
     */
    private fun topDanClick3(anchor: View?) = anchor.showHonorDialog()

    /** Opens the breakthrough screen with a click sound. */
    internal fun breakthroughHandler(view: View?) {
        // The sound plays before the activity is started from this view's context.
        SoundPlayUtils.play(4)
        this@TrainView.context.startActivity(
            Intent(
                this@TrainView.context,
                BreakthroughActivity::class.java
            )
        )
    }
}
