/*
 * Shows the friend-fight screen: a top bar with the user's level, progress, dan, game record and
 * honor point, and a content area that swaps between two panels through a radio group. initView
 * sets the layout, fills the top bar once from BApplication.userDanMessage and wires the tab
 * switch. Each of the top bar's three sections opens a non-cancelable dialog that is built when
 * tapped. onUserFriendFightChange refreshes the same top-bar widgets when an event carrying
 * UserDanMessageData is delivered, so both paths write to one set of views. Exceptions thrown
 * while filling the bar are caught and logged.
 */
package com.selnorio.peiqiandroid.module.fight

import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.renlalix.base_lib.show.log.logi
import com.renlalix.base_lib.view.setShow
import com.renlalix.base_lib.view.showNoCancelDialog
import com.selnorio.peiqiandroid.R
import com.selnorio.peiqiandroid.base.BApplication
import com.selnorio.peiqiandroid.base.BaseActivity
import com.selnorio.peiqiandroid.model.UserDanMessageData
import com.selnorio.peiqiandroid.util.SoundPlayUtils
import com.selnorio.peiqiandroid.util.VerdictDanUtil
import com.selnorio.peiqiandroid.util.setTextCoustomStyle
import com.selnorio.peiqiandroid.util.setTextCoustomStyle1
import com.ppx.kotlin.utils.inject.inflate
import kotlinx.android.synthetic.main.activity_friend_fight_list.*
import kotlinx.android.synthetic.main.dialog_top_bar_1.view.*
import kotlinx.android.synthetic.main.dialog_top_bar_2.view.*
import kotlinx.android.synthetic.main.dialog_top_bar_3.view.*
import org.greenrobot.eventbus.Subscribe
import org.jetbrains.anko.dip
import org.jetbrains.anko.sdk25.coroutines.onClick

class FriendFightListActivity : BaseActivity() {

    /**
     * Each panel is built on first access and then reused, so it keeps its view and state across
     * tab switches. The friend-list panel is built in initView; the search panel is built only the
     * first time its tab is picked.
     */
    val myFriendFightView by lazy { MyFriendFightView(this) }
    val searchFriendFightView by lazy { SearchFriendFightView(this) }

    override fun initView() {
        // This must run before any synthetic view access below, because those lookups go through
        // this layout.
        setContentView(R.layout.activity_friend_fight_list)
        iv_friend_fight_back.onClick {
            finish()
        }
        userTopDanMessage()
        // The container holds exactly one panel. Clearing it before each addView keeps it that way
        // and avoids adding a view that already has this parent, which Android rejects with an
        // exception.
        lly_friend_fight_centent.removeAllViews()
        lly_friend_fight_centent.addView(myFriendFightView.view)
        // Any other checked id leaves the current panel in place.
        rg_friend_fight_centent.setOnCheckedChangeListener { _, id ->
            when(id){
                R.id.rb_my_friend ->{
                    lly_friend_fight_centent.removeAllViews()
                    lly_friend_fight_centent.addView(myFriendFightView.view)
                }
                R.id.rb_search_friend ->{
                    lly_friend_fight_centent.removeAllViews()
                    lly_friend_fight_centent.addView(searchFriendFightView.view)
                }
            }
        }

    }

    /**
     * Fills the top bar from the shared BApplication.userDanMessage and attaches its click
     * handlers. Each view lookup is null-safe, but the !! reads throw when userDanMessage is null.
     * The catch then logs the exception, and every step after the failing one is skipped.
     */
    fun userTopDanMessage() {
        val v = user_friend_fight_list
        try {

            logi(v,"FriendFightListActivity  ---前-->onUserChange = ${BApplication.userDanMessage} : dan = ${BApplication.userDanMessage?.dan} :level = ${BApplication.userDanMessage?.level} exp: =  ${BApplication.userDanMessage?.exp} :gameRecord =  ${BApplication.userDanMessage?.gameRecord}  :honorPoint =${BApplication.userDanMessage?.honorPoint}")
            v?.findViewById<TextView>(R.id.tv_user_top_level)?.apply {
                setTextCoustomStyle(this@FriendFightListActivity, v.findViewById(R.id.tv_user_top_level), BApplication.userDanMessage?.level.toString())
            }
            v?.findViewById<ProgressBar>(R.id.pb_user_top_progress)?.apply {
                // The result of expToProgress is scaled by 100 and truncated to an Int; for
                // example, 0.456 becomes 45.
                setProgress((VerdictDanUtil.expToProgress(BApplication.userDanMessage!!.level, BApplication.userDanMessage!!.exp) * 100).toInt())
            }
            v?.findViewById<TextView>(R.id.tv_user_top_relative_progress)?.apply {
                text = VerdictDanUtil.relativeProgress(BApplication.userDanMessage!!.level, BApplication.userDanMessage!!.exp)
            }
            v?.findViewById<TextView>(R.id.tv_user_top_game_record)?.apply {
                setTextCoustomStyle(this@FriendFightListActivity, v.findViewById(R.id.tv_user_top_game_record), BApplication.userDanMessage!!.gameRecord)
            }
            v?.findViewById<TextView>(R.id.tv_user_top_honor_point)?.apply {
                setTextCoustomStyle(this@FriendFightListActivity, v.findViewById(R.id.tv_user_top_honor_point), BApplication.userDanMessage?.honorPoint.toString())
            }
            v?.findViewById<TextView>(R.id.tv_top_common_bar_dan)?.apply {
                setTextCoustomStyle(this@FriendFightListActivity, v.findViewById(R.id.tv_top_common_bar_dan), VerdictDanUtil.verdictDan(BApplication.userDanMessage!!.dan))
            }
            // The click handlers read userDanMessage when tapped rather than now, so the dialogs
            // show the values current at tap time.
            v?.findViewById<LinearLayout>(R.id.lly_common_top_bar_1)?.apply {
                onClick {
                    SoundPlayUtils.play(4)
                    val messageView = v.context.inflate { R.layout.dialog_top_bar_1 }
                    // The two dip values are converted to pixels for the screen density. The
                    // returned dialog may be null, which is why the OK handler calls
                    // dialog?.dismiss.
                    val dialog = messageView.showNoCancelDialog(messageView.dip(688), messageView.dip(800)) {}
                    val tvDialog = messageView.tv_bar_dialog_1
                    val iv_dialog_ok = messageView.iv_bar_dialog_ok_1
                    // Because of ?., a null userDanMessage produces the text "null" instead of
                    // throwing.
                    tvDialog.setTextCoustomStyle1("当前等级：${BApplication.userDanMessage?.level}") {}
                    iv_dialog_ok.onClick {
                        SoundPlayUtils.play(4)
                        dialog?.dismiss()
                    }
                }
            }

            v?.findViewById<LinearLayout>(R.id.lly_common_top_bar_2)?.apply {
                onClick {
                    SoundPlayUtils.play(4)
                    val messageView = v.context.inflate { R.layout.dialog_top_bar_2 }
                    val dialog = messageView.showNoCancelDialog(messageView.dip(688), messageView.dip(800)) {}
                    val tvDialog = messageView.tv_bar_dialog_2
                    val iv_dialog_ok = messageView.iv_bar_dialog_ok_2
                    // This code runs at tap time, outside the try in userTopDanMessage, so its !!
                    // reads are not covered by that catch. The title, record summary and rule text
                    // all come from VerdictDanUtil, based on dan or gameRecord.
                    tvDialog.setTextCoustomStyle1("当前段位：${VerdictDanUtil.getDanStrByDan(BApplication.userDanMessage!!.dan)}") {}
                    messageView.tv_bar_dialog_2_zhanji.text = "升降级战绩：${BApplication.userDanMessage!!.gameRecord}"
                    messageView.tv_bar_dialog_2_desc.text = VerdictDanUtil.getRuleByDan(BApplication.userDanMessage!!.dan)
                    // Twenty record slots are listed in layout order, so character i of
                    // gameRecordCode maps to slot i+1.
                    val gameRecordArr = ArrayList<ImageView>()

                    gameRecordArr.add(messageView.iv_item_game_record_1)
                    gameRecordArr.add(messageView.iv_item_game_record_2)
                    gameRecordArr.add(messageView.iv_item_game_record_3)
                    gameRecordArr.add(messageView.iv_item_game_record_4)
                    gameRecordArr.add(messageView.iv_item_game_record_5)
                    gameRecordArr.add(messageView.iv_item_game_record_6)
                    gameRecordArr.add(messageView.iv_item_game_record_7)
                    gameRecordArr.add(messageView.iv_item_game_record_8)
                    gameRecordArr.add(messageView.iv_item_game_record_9)
                    gameRecordArr.add(messageView.iv_item_game_record_10)
                    gameRecordArr.add(messageView.iv_item_game_record_11)
                    gameRecordArr.add(messageView.iv_item_game_record_12)
                    gameRecordArr.add(messageView.iv_item_game_record_13)
                    gameRecordArr.add(messageView.iv_item_game_record_14)
                    gameRecordArr.add(messageView.iv_item_game_record_15)
                    gameRecordArr.add(messageView.iv_item_game_record_16)
                    gameRecordArr.add(messageView.iv_item_game_record_17)
                    gameRecordArr.add(messageView.iv_item_game_record_18)
                    gameRecordArr.add(messageView.iv_item_game_record_19)
                    gameRecordArr.add(messageView.iv_item_game_record_20)
                    val strRecordCode = BApplication.userDanMessage!!.gameRecordCode
                    // Each character makes its slot visible: '1' gets the win icon and any other
                    // character gets the lose icon. For the code "1101", slots 1, 2 and 4 show
                    // wins and slot 3 shows a loss.
                    for (index in strRecordCode.indices) {
                        logi(messageView,"gameRecordArr ${index} true")
                        gameRecordArr[index].setShow(true)
                        if (strRecordCode[index] == '1') {
                            gameRecordArr[index].setBackgroundResource(R.mipmap.game_win_icon)
                        } else {
                            gameRecordArr[index].setBackgroundResource(R.mipmap.game_lose_icon)
                        }
                    }
                    // Hides every slot from the code's length up to the last index, 19. With
                    // "1101", indices 4 to 19 are hidden; with an empty code, all twenty are
                    // hidden. Slots hidden in an earlier dialog are not a concern, because each
                    // tap inflates a fresh layout.
                    for (index in strRecordCode.length..19) {
                        logi(messageView,"gameRecordArr ${index} false")
                        gameRecordArr[index].setShow(false)
                    }

                    iv_dialog_ok.onClick {
                        SoundPlayUtils.play(4)
                        dialog?.dismiss()
                    }
                }

            }

            // This dialog follows the same pattern as the level dialog, showing honorPoint with a
            // null-tolerant read.
            v?.findViewById<LinearLayout>(R.id.lly_common_top_bar_3)?.apply {
                onClick {
                    SoundPlayUtils.play(4)
                    val messageView = v.context.inflate { R.layout.dialog_top_bar_3 }
                    val dialog = messageView.showNoCancelDialog(messageView.dip(688), messageView.dip(800)) {}
                    val tvDialog = messageView.tv_bar_dialog_3
                    val iv_dialog_ok = messageView.iv_bar_dialog_ok_3
                    tvDialog.setTextCoustomStyle1("荣誉值：${BApplication.userDanMessage?.honorPoint}") {}
                    iv_dialog_ok.onClick {
                        SoundPlayUtils.play(4)
                        dialog?.dismiss()
                    }
                }
            }

        }catch (e:Exception){
            logi(v,"StudyView  ===> e : =${e}")
        }

    }

    override fun initData() {

    }

    /**
     * 用户部分信息进行改变
     */
    @Subscribe
    fun onUserFriendFightChange(data: UserDanMessageData) {
        // Refreshes the top bar from an event and mixes two sources. Dan, the progress bar and the
        // relative progress come from data. Level, game record and honor point are reread from
        // BApplication.userDanMessage, so those widgets show the shared object's values, not the
        // event's. The click handlers are not re-attached here.
        val v = user_friend_fight_list
        try {
            data.dan
            data.exp
            data.level
            v?.findViewById<TextView>(R.id.tv_user_top_level)?.apply {
                setTextCoustomStyle(this@FriendFightListActivity, v.findViewById(R.id.tv_user_top_level), BApplication.userDanMessage?.level.toString())
            }
            v?.findViewById<TextView>(R.id.tv_top_common_bar_dan)?.apply {
                // Unlike userTopDanMessage, this sets plain text instead of going through
                // setTextCoustomStyle.
                text = VerdictDanUtil.verdictDan(data.dan)
            }
            v?.findViewById<ProgressBar>(R.id.pb_user_top_progress)?.apply {
                setProgress((VerdictDanUtil.expToProgress(data.level, data.exp) * 100).toInt())
            }
            v?.findViewById<TextView>(R.id.tv_user_top_relative_progress)?.apply {
                text = VerdictDanUtil.relativeProgress(data.level, data.exp)
            }
            // An empty gameRecord in the event leaves the displayed record as it was.
            if (data.gameRecord != "") {
                v?.findViewById<TextView>(R.id.tv_user_top_game_record)?.apply {
                    setTextCoustomStyle(this@FriendFightListActivity, v.findViewById(R.id.tv_user_top_game_record), BApplication.userDanMessage!!.gameRecord)
                }
            }
            // An honorPoint of 0 in the event skips this update, so the previously shown value
            // stays on screen.
            if (data.honorPoint != 0) {
                v?.findViewById<TextView>(R.id.tv_user_top_honor_point)?.apply {
                    setTextCoustomStyle(this@FriendFightListActivity, v.findViewById(R.id.tv_user_top_honor_point), BApplication.userDanMessage?.honorPoint.toString())
                }
            }
        }catch (e:Exception){
            // Any exception from the !! read or the VerdictDanUtil calls ends the refresh at that
            // step and is only logged.
            logi(v,"StudyView  ===> e : =${e}")
        }


    }
}
