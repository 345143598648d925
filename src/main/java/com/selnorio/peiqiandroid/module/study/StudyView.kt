/*
 * Builds a study screen with a top bar and a content area that switches between two course views
 * through a radio group. The top bar shows level, experience progress, game record, honor points
 * and dan. initView inflates the layout and wires the tab switching. onShow fills the top bar from
 * the shared BApplication.userDanMessage, attaches three click handlers that each open a detail
 * dialog, and then registers for events. While registered, onUserStudyChange redraws the bar from
 * each incoming UserDanMessageData, and onDestroy unregisters.
 */
package com.selnorio.peiqiandroid.module.study

import android.content.Context
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.TextView

import com.renlalix.base_lib.event.register
import com.renlalix.base_lib.event.unRegister
import com.renlalix.base_lib.show.log.logi
import com.renlalix.base_lib.view.setShow
import com.renlalix.base_lib.view.showNoCancelDialog
import com.selnorio.peiqiandroid.R
import com.selnorio.peiqiandroid.base.BApplication
import com.selnorio.peiqiandroid.base.BaseView
import com.selnorio.peiqiandroid.model.UserDanMessageData
import com.selnorio.peiqiandroid.util.SoundPlayUtils
import com.selnorio.peiqiandroid.util.TextStyleUtil
import com.selnorio.peiqiandroid.util.VerdictDanUtil
import com.selnorio.peiqiandroid.util.setTextCoustomStyle
import com.selnorio.peiqiandroid.util.setTextCoustomStyle1
import com.ppx.kotlin.utils.inject.inflate

import org.greenrobot.eventbus.Subscribe
import org.jetbrains.anko.dip
import org.jetbrains.anko.sdk25.coroutines.onClick

class StudyView(context: Context) : BaseView(context) {

    /**
     * Created on first access, which happens in initView when its view is added as the default
     * content; the same instance is reused on every later switch back to the first tab.
     */
    val recommendView1: ZhiboCourses by lazy {
        ZhiboCourses(context)
    }
    /**
     * Not built until the second radio button is checked, then kept and reused for each later
     * switch.
     */
    val recommendView2: LuboCourses by lazy {
        LuboCourses(context)
    }

    /**
     * 通知条UI
     */
    fun userTopDanMessage() {
        // Null when v is null or holds no user_top_study; since every later call goes through ?.,
        // the method then updates nothing and attaches no click listeners.
        val topBar = v?.findViewById<View>(R.id.user_top_study)
        try {
            logi(topBar, "StudyView  ---前-->onUserChange = ${BApplication.userDanMessage} : dan = ${BApplication.userDanMessage?.dan} " +
                    ":level = ${BApplication.userDanMessage?.level} exp: =  ${BApplication.userDanMessage?.exp} :gameRecord =  ${BApplication.userDanMessage?.gameRecord}" +
                    "  :honorPoint =${BApplication.userDanMessage?.honorPoint}")

            // This sits outside the let below, so with no stored message the level text becomes
            // the string "null", since toString on a null value yields "null".
            topBar?.findViewById<TextView>(R.id.tv_user_top_level)?.setTextCoustomStyle(context, topBar.findViewById(R.id.tv_user_top_level), BApplication.userDanMessage?.level.toString())
            // expToProgress is scaled by 100 and truncated, so 0.456 gives 45. While
            // userDanMessage is null these fields are left as they are and the click listeners
            // below are still attached.
            BApplication.userDanMessage?.let {
            topBar?.findViewById<ProgressBar>(R.id.pb_user_top_progress)?.progress = (VerdictDanUtil.expToProgress(BApplication.userDanMessage!!.level, BApplication.userDanMessage!!.exp) * 100).toInt()
            topBar?.findViewById<TextView>(R.id.tv_user_top_relative_progress)?.text = VerdictDanUtil.relativeProgress(BApplication.userDanMessage!!.level, BApplication.userDanMessage!!.exp)
            topBar?.findViewById<TextView>(R.id.tv_user_top_game_record)?.setTextCoustomStyle(context, topBar.findViewById(R.id.tv_user_top_game_record), BApplication.userDanMessage!!.gameRecord)
            topBar?.findViewById<TextView>(R.id.tv_user_top_honor_point)?.setTextCoustomStyle(context, topBar.findViewById(R.id.tv_user_top_honor_point), BApplication.userDanMessage?.honorPoint.toString())

            topBar?.findViewById<TextView>(R.id.tv_top_common_bar_dan)?.setTextCoustomStyle(context, topBar.findViewById(R.id.tv_top_common_bar_dan), VerdictDanUtil.verdictDan(BApplication.userDanMessage!!.dan))
            }

            // The level dialog reads userDanMessage through ?., so it still opens with no stored
            // message and shows "null" as the level.
            topBar?.findViewById<LinearLayout>(R.id.lly_common_top_bar_1)?.onClick {
                SoundPlayUtils.play(4)
                inflate(topBar.context) {
                    R.layout.dialog_top_bar_1
                }.let { barDialog ->
                    val bar = barDialog.showNoCancelDialog(barDialog.context.dip(688), barDialog.context.dip(800)) {}

                    barDialog.findViewById<TextView>(R.id.tv_bar_dialog_1).setTextCoustomStyle1("当前等级：${BApplication.userDanMessage?.level}") {}

                    barDialog.findViewById<Button>(R.id.iv_bar_dialog_ok_1).onClick {
                        SoundPlayUtils.play(4)
                        bar?.dismiss()
                    }
                }
            }
            topBar?.findViewById<LinearLayout>(R.id.lly_common_top_bar_2)?.onClick {
                // Returns early because the dialog below dereferences userDanMessage with !!. The
                // surrounding try does not cover this, because click bodies run later, outside it.
                if (BApplication.userDanMessage == null) return@onClick
                SoundPlayUtils.play(4)
                inflate(topBar.context) {
                    R.layout.dialog_top_bar_2
                }.let { barDialog ->
                    val bar = barDialog.showNoCancelDialog(barDialog.context.dip(688), barDialog.context.dip(800)) {}

                    barDialog.findViewById<TextView>(R.id.tv_bar_dialog_2).setTextCoustomStyle1("当前段位：${VerdictDanUtil.getDanStrByDan(BApplication.userDanMessage!!.dan)}") {}
                    barDialog.findViewById<TextView>(R.id.tv_bar_dialog_2_zhanji).text = "升降级战绩：${BApplication.userDanMessage!!.gameRecord}"
                    barDialog.findViewById<TextView>(R.id.tv_bar_dialog_2_desc).text = VerdictDanUtil.getRuleByDan(BApplication.userDanMessage!!.dan)

                    // Twenty slot views in display order; slot i shows character i of
                    // gameRecordCode.
                    var imgList = ArrayList<ImageView>()
                    imgList.add(barDialog.findViewById(R.id.iv_item_game_record_1))
                    imgList.add(barDialog.findViewById(R.id.iv_item_game_record_2))
                    imgList.add(barDialog.findViewById(R.id.iv_item_game_record_3))
                    imgList.add(barDialog.findViewById(R.id.iv_item_game_record_4))
                    imgList.add(barDialog.findViewById(R.id.iv_item_game_record_5))
                    imgList.add(barDialog.findViewById(R.id.iv_item_game_record_6))
                    imgList.add(barDialog.findViewById(R.id.iv_item_game_record_7))
                    imgList.add(barDialog.findViewById(R.id.iv_item_game_record_8))
                    imgList.add(barDialog.findViewById(R.id.iv_item_game_record_9))
                    imgList.add(barDialog.findViewById(R.id.iv_item_game_record_10))
                    imgList.add(barDialog.findViewById(R.id.iv_item_game_record_11))
                    imgList.add(barDialog.findViewById(R.id.iv_item_game_record_12))
                    imgList.add(barDialog.findViewById(R.id.iv_item_game_record_13))
                    imgList.add(barDialog.findViewById(R.id.iv_item_game_record_14))
                    imgList.add(barDialog.findViewById(R.id.iv_item_game_record_15))
                    imgList.add(barDialog.findViewById(R.id.iv_item_game_record_16))
                    imgList.add(barDialog.findViewById(R.id.iv_item_game_record_17))
                    imgList.add(barDialog.findViewById(R.id.iv_item_game_record_18))
                    imgList.add(barDialog.findViewById(R.id.iv_item_game_record_19))
                    imgList.add(barDialog.findViewById(R.id.iv_item_game_record_20))
                    var gameRecordArr = BApplication.userDanMessage!!.gameRecordCode
                    // Each character turns one slot on; '1' picks the win icon and any other
                    // character the lose icon. For example, "1101" shows win, win, lose, win in
                    // slots 1 to 4.
                    for (i in 0..(gameRecordArr.length - 1)) {
                        logi(barDialog, "gameRecordArr $i true")
                        imgList.get(i).setShow(true)
                        if (gameRecordArr[i] == '1') {
                            imgList.get(i).setBackgroundResource(R.mipmap.game_win_icon)
                        } else {
                            imgList.get(i).setBackgroundResource(R.mipmap.game_lose_icon)
                        }
                    }
                    // Hides every slot past the string's length, so with "1101" slots 5 to 20 are
                    // hidden; when the string has 20 characters this range is empty.
                    for (i in gameRecordArr.length..19) {
                        logi(barDialog, "gameRecordArr $i false")
                        imgList.get(i).setShow(false)
                    }
                    barDialog.findViewById<Button>(R.id.iv_bar_dialog_ok_2).onClick {
                        SoundPlayUtils.play(4)
                        bar?.dismiss()
                    }
                }
            }
            // The honor point dialog, like the level dialog, has no null guard and shows "null"
            // when no message is stored.
            topBar?.findViewById<LinearLayout>(R.id.lly_common_top_bar_3)?.onClick {
                SoundPlayUtils.play(4)
                inflate(topBar.context) {
                    R.layout.dialog_top_bar_3
                }.let { barDialog ->
                    val bar = barDialog.showNoCancelDialog(barDialog.context.dip(688), barDialog.context.dip(800)) {}

                    barDialog.findViewById<TextView>(R.id.tv_bar_dialog_3).setTextCoustomStyle1("荣誉值：${BApplication.userDanMessage?.honorPoint}") {}

                    barDialog.findViewById<Button>(R.id.iv_bar_dialog_ok_3).onClick {
                        SoundPlayUtils.play(4)
                        bar?.dismiss()
                    }
                }
            }
        } catch (e: Exception) {
            // Only exceptions thrown while this method runs its lookups and attaches listeners
            // reach this catch; they are logged and the rest of the bar setup is skipped.
            logi(topBar, "StudyView  ===> e : =${e}")
        }
    }


    /**
     * EventBus handler, called only while this object is registered, which is between register()
     * in onShow and unRegister() in onDestroy.
     */
    @Subscribe
    fun onUserStudyChange(data: UserDanMessageData) {

        val topBar = v?.findViewById<View>(R.id.user_top_study)

        try {
            logi(topBar, "StudyView  --后--->onUserChange = $data : dan = ${data.dan} :level = ${data.level} exp: =  ${data.exp} :gameRecord =  ${data.gameRecord}" +
                    "  :honorPoint =${data.honorPoint}")

            var dan = data.dan
            var exp = data.exp
            var level = data.level

            // The level text is taken from BApplication.userDanMessage, not from data, so it
            // reflects whatever the shared message holds at delivery time.
            topBar?.findViewById<TextView>(R.id.tv_user_top_level)?.setTextCoustomStyle(context, topBar.findViewById(R.id.tv_user_top_level), BApplication.userDanMessage?.level.toString())
            topBar?.findViewById<TextView>(R.id.tv_top_common_bar_dan)?.text = VerdictDanUtil.verdictDan(data.dan)
            // Uses the same scaling as userTopDanMessage: the fraction times 100, truncated to an
            // Int.
            topBar?.findViewById<ProgressBar>(R.id.pb_user_top_progress)?.progress = (VerdictDanUtil.expToProgress(data.level, data.exp) * 100).toInt()
            topBar?.findViewById<TextView>(R.id.tv_user_top_relative_progress)?.text = VerdictDanUtil.relativeProgress(data.level, data.exp)
            // An empty record string leaves the shown record unchanged. The text itself comes from
            // BApplication.userDanMessage with !!, so a null shared message throws here and is
            // caught and logged below.
            if (data.gameRecord != "") {
                topBar?.findViewById<TextView>(R.id.tv_user_top_game_record)?.setTextCoustomStyle(context, topBar.findViewById(R.id.tv_user_top_game_record), BApplication.userDanMessage!!.gameRecord)
            }

            // A zero honor point value leaves the shown value as it was; otherwise the text is
            // again read from the shared message.
            if (data.honorPoint != 0) {
                topBar?.findViewById<TextView>(R.id.tv_user_top_honor_point)?.setTextCoustomStyle(context, topBar.findViewById(R.id.tv_user_top_honor_point), BApplication.userDanMessage?.honorPoint.toString())
            }
        } catch (e: Exception) {
            logi(topBar, "StudyView  ===> e : =${e}")
        }
    }

    /**
     * The bar is first filled from the stored message, and only then does the view register, so
     * later changes arrive through onUserStudyChange.
     */
    override fun onShow() {
        super.onShow()
        userTopDanMessage()
        register()
        logi(this, "StudyView  ----->onShow")
    }

    /**
     * Only logs; no data is loaded here.
     */
    override fun initData() {
        logi(this, "StudyView     ================initData")
    }


    override fun initView() {
        // The block runs with the inflated layout as receiver, so the findViewById calls below
        // search that layout.
        initContentView(R.layout.view_study) {

            // 设置字体
            TextStyleUtil.setFont(this.context, this.findViewById<RadioButton>(R.id.rb_recommend_1))
            TextStyleUtil.setFont(this.context, this.findViewById<RadioButton>(R.id.rb_recommend_2))

            // Clearing first keeps only one course view in the container; adding a view that
            // already has this parent again would throw IllegalStateException.
            this.findViewById<RelativeLayout>(R.id.lly_study_content).removeAllViews()
            this.findViewById<RelativeLayout>(R.id.lly_study_content).addView(recommendView1.view)

            // Each check swaps the container's single child. Only the two known ids are handled,
            // and any other checkedId leaves the content unchanged.
            this.findViewById<RadioGroup>(R.id.rg_study).setOnCheckedChangeListener { group, checkedId ->
                when (checkedId) {
                    R.id.rb_recommend_1 -> {
                        this.findViewById<RelativeLayout>(R.id.lly_study_content).removeAllViews()
                        this.findViewById<RelativeLayout>(R.id.lly_study_content).addView(recommendView1.view)
                    }
                    R.id.rb_recommend_2 -> {
                        this.findViewById<RelativeLayout>(R.id.lly_study_content).removeAllViews()
                        this.findViewById<RelativeLayout>(R.id.lly_study_content).addView(recommendView2.view)
                    }
                }
            }


        }
    }

    /**
     * Unregisters after the base teardown, so onUserStudyChange stops receiving events once the
     * view is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        unRegister()
        logi(this, "StudyView     ================onDestroy")
    }
}
