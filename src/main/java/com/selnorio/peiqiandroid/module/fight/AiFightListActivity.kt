/*
 * Shows a list of 23 AI opponent entries (0 to 22) and lets the user start a timed fight against
 * one of them. Entries 11 to 22 first pass a VIP expiry check. A tap that is allowed opens a
 * dialog where the user picks 5, 15 or 30 minutes, and its OK button hands the choice to
 * ShowBaseTimeAiFightCoroutine. initView wires every entry and then fills the top user bar from
 * BApplication.userDanMessage. onUserAiFightChange refreshes that same bar when a
 * UserDanMessageData event arrives.
 */
package com.selnorio.peiqiandroid.module.fight

import android.support.v7.app.AppCompatDialog
import kotlin.jvm.internal.Ref
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import com.renlalix.base_lib.data.sp.getSpData
import com.renlalix.base_lib.data.sp.hasSpData
import com.renlalix.base_lib.show.log.logi
import com.renlalix.base_lib.view.setShow
import com.renlalix.base_lib.view.showDialog
import com.selnorio.peiqiandroid.R
import com.selnorio.peiqiandroid.base.BApplication
import com.selnorio.peiqiandroid.base.BaseActivity
import com.selnorio.peiqiandroid.model.UserBaseModel
import com.selnorio.peiqiandroid.model.UserDanMessageData
import com.selnorio.peiqiandroid.util.SoundPlayUtils
import com.selnorio.peiqiandroid.util.VerdictDanUtil
import com.selnorio.peiqiandroid.util.setTextCoustomStyle
import com.selnorio.peiqiandroid.util.setTextCoustomStyle1
import com.ppx.kotlin.utils.inject.inflate
import org.greenrobot.eventbus.Subscribe
import org.jetbrains.anko.dip
import org.jetbrains.anko.sdk25.coroutines.onClick
import java.util.Date

class AiFightListActivity: BaseActivity() {
    /**
     * Assigned once in initView and read there only to capture userId for the entry click
     * handlers.
     */
    private var userInfo: UserBaseModel? = null
    override fun initData() {
    }

    override fun initView() {
        setContentView(R.layout.activity_ai_fight_list)
        findViewById<ImageView>(R.id.iv_ai_fight_back).onClick {
            finish()
        }
        userInfo = UserBaseModel().reset(this)
        // The id is captured once here, so every later tap uses this value even if the stored user
        // changes while the screen is open.
        val userId = userInfo?.userId
        logi("AiFightListActivity  ===> userInfo=${userInfo}")
        // Entries 0 to 10 open the fight dialog directly. Every handler assumes userId is
        // non-null, because the !! throws at tap time otherwise.
        findViewById<RelativeLayout>(R.id.rlv_ai_fight_0).onClick {
            SoundPlayUtils.play(4)
            showBaseTimeAiFight(userId!!,0)
        }
        findViewById<RelativeLayout>(R.id.rlv_ai_fight_1).onClick {
            SoundPlayUtils.play(4)
            showBaseTimeAiFight(userId!!,1)
        }
        findViewById<RelativeLayout>(R.id.rlv_ai_fight_2).onClick {
            SoundPlayUtils.play(4)
            showBaseTimeAiFight(userId!!,2)
        }
        findViewById<RelativeLayout>(R.id.rlv_ai_fight_3).onClick {
            SoundPlayUtils.play(4)
            showBaseTimeAiFight(userId!!,3)
        }
        findViewById<RelativeLayout>(R.id.rlv_ai_fight_4).onClick {
            SoundPlayUtils.play(4)
            showBaseTimeAiFight(userId!!,4)
        }
        findViewById<RelativeLayout>(R.id.rlv_ai_fight_5).onClick {
            SoundPlayUtils.play(4)
            showBaseTimeAiFight(userId!!,5)
        }
        findViewById<RelativeLayout>(R.id.rlv_ai_fight_6).onClick {
            SoundPlayUtils.play(4)
            showBaseTimeAiFight(userId!!,6)
        }
        findViewById<RelativeLayout>(R.id.rlv_ai_fight_7).onClick {
            SoundPlayUtils.play(4)
            showBaseTimeAiFight(userId!!,7)
        }
        findViewById<RelativeLayout>(R.id.rlv_ai_fight_8).onClick {
            SoundPlayUtils.play(4)
            showBaseTimeAiFight(userId!!,8)
        }
        findViewById<RelativeLayout>(R.id.rlv_ai_fight_9).onClick {
            SoundPlayUtils.play(4)
            showBaseTimeAiFight(userId!!,9)
        }
        findViewById<RelativeLayout>(R.id.rlv_ai_fight_10).onClick {
            SoundPlayUtils.play(4)
            showBaseTimeAiFight(userId!!,10)
        }
        findViewById<RelativeLayout>(R.id.rlv_ai_fight_11).onClick {
            SoundPlayUtils.play(4)
            // From entry 11 upward the VIP check runs again on each tap. When it returns false it
            // has already shown the VIP dialog, and no fight dialog opens.
            if (checkVip()){
                showBaseTimeAiFight(userId!!,11)
            }
        }
        findViewById<RelativeLayout>(R.id.rlv_ai_fight_12).onClick {
            SoundPlayUtils.play(4)
            if (checkVip()){
                showBaseTimeAiFight(userId!!,12)
            }
        }
        findViewById<RelativeLayout>(R.id.rlv_ai_fight_13).onClick {
            SoundPlayUtils.play(4)
            if (checkVip()){
                showBaseTimeAiFight(userId!!,13)
            }
        }
        findViewById<RelativeLayout>(R.id.rlv_ai_fight_14).onClick {
            SoundPlayUtils.play(4)
            if (checkVip()){
                showBaseTimeAiFight(userId!!,14)
            }
        }
        findViewById<RelativeLayout>(R.id.rlv_ai_fight_15).onClick {
            SoundPlayUtils.play(4)
            if (checkVip()){
                showBaseTimeAiFight(userId!!,15)
            }
        }
        findViewById<RelativeLayout>(R.id.rlv_ai_fight_16).onClick {
            SoundPlayUtils.play(4)
            if (checkVip()){
                showBaseTimeAiFight(userId!!,16)
            }
        }
        findViewById<RelativeLayout>(R.id.rlv_ai_fight_17).onClick {
            SoundPlayUtils.play(4)
            if (checkVip()){
                showBaseTimeAiFight(userId!!,17)
            }
        }
        findViewById<RelativeLayout>(R.id.rlv_ai_fight_18).onClick {
            SoundPlayUtils.play(4)
            if (checkVip()){
                showBaseTimeAiFight(userId!!,18)
            }
        }
        findViewById<RelativeLayout>(R.id.rlv_ai_fight_19).onClick {
            SoundPlayUtils.play(4)
            if (checkVip()){
                showBaseTimeAiFight(userId!!,19)
            }
        }
        findViewById<RelativeLayout>(R.id.rlv_ai_fight_20).onClick {
            SoundPlayUtils.play(4)
            if (checkVip()){
                showBaseTimeAiFight(userId!!,20)
            }
        }
        findViewById<RelativeLayout>(R.id.rlv_ai_fight_21).onClick {
            SoundPlayUtils.play(4)
            if (checkVip()){
                showBaseTimeAiFight(userId!!,21)
            }
        }
        findViewById<RelativeLayout>(R.id.rlv_ai_fight_22).onClick {
            SoundPlayUtils.play(4)
            if (checkVip()){
                showBaseTimeAiFight(userId!!,22)
            }
        }
        /**
         * usermessage
         */
        userTopDanMessage()
    }

    /**
     * Returns false only when a vipEndTime value is stored and lies in the past. For example,
     * stored 1000 and now 2000 gives -1000 < 0, so it returns false. A missing key returns true,
     * and so does an end time equal to now, because 0 is not < 0.
     */
    private fun checkVip():Boolean{
        if (hasSpData("vipEndTime")){
            if ((getSpData("vipEndTime",0L) - Date().time) < 0){
                val dialog = inflate(this) { R.layout.dialog_vip }
                // The width and height are given in dp and converted to pixels for this view's
                // display by Anko's dip.
                val alertDialog = showDialog(
                    dialog, dialog.dip(600), dialog.dip(550)
                ) {}
                // Both the close icon and the confirm button only dismiss the dialog, and the
                // caller still gets false.
                dialog.findViewById<ImageView>(R.id.iv_vip_dialog_close).onClick {
                    alertDialog.dismiss()
                }
                dialog.findViewById<Button>(R.id.btn_vip_dialog_sure).onClick {
                    alertDialog.dismiss()
                }
                return false
            }
        }
        return true
    }
    /**
     * Builds a fresh dialog on each call, so every dialog has its own selectedIndex. That value is
     * only visible to that dialog's handlers.
     */
    private fun showBaseTimeAiFight(userId:Long,dan:Int){
        // 1, 2 and 3 stand for the 5, 15 and 30 minute options. The default 1 matches the 5 minute
        // marker shown just below.
        var selectedIndex = 1
        val dialog = inflate(this) { R.layout.dialog_friend_fight }
        val alertDialog = showDialog(
            dialog, dialog.dip(690), dialog.dip(730)
        ) {}
        dialog.findViewById<ImageView>(R.id.iv_dialog_friend_fight_selected_5).setShow(true)
        setTextCoustomStyle1(
            dialog.findViewById<TextView>(R.id.tv_dialog_friend_fight_name_5),"5分钟") {}
        setTextCoustomStyle1(
            dialog.findViewById<TextView>(R.id.tv_dialog_friend_fight_name_15),"15分钟") {}
        setTextCoustomStyle1(
            dialog.findViewById<TextView>(R.id.tv_dialog_friend_fight_name_30),"30分钟") {}

        // Each option tap sets the index and shows only its own marker while hiding the other two.
        // This keeps the visible marker in step with selectedIndex.
        dialog.findViewById<ImageView>(R.id.iv_dialog_friend_fight_normal_5).onClick {
            selectedIndex = 1
            dialog.findViewById<ImageView>(R.id.iv_dialog_friend_fight_selected_5).setShow(true)
            dialog.findViewById<ImageView>(R.id.iv_dialog_friend_fight_selected_15).setShow(false)
            dialog.findViewById<ImageView>(R.id.iv_dialog_friend_fight_selected_30).setShow(false)
        }
        dialog.findViewById<ImageView>(R.id.iv_dialog_friend_fight_normal_15).onClick {
            selectedIndex = 2
            dialog.findViewById<ImageView>(R.id.iv_dialog_friend_fight_selected_5).setShow(false)
            dialog.findViewById<ImageView>(R.id.iv_dialog_friend_fight_selected_15).setShow(true)
            dialog.findViewById<ImageView>(R.id.iv_dialog_friend_fight_selected_30).setShow(false)
        }
        dialog.findViewById<ImageView>(R.id.iv_dialog_friend_fight_normal_30).onClick {
            selectedIndex = 3
            dialog.findViewById<ImageView>(R.id.iv_dialog_friend_fight_selected_5).setShow(false)
            dialog.findViewById<ImageView>(R.id.iv_dialog_friend_fight_selected_15).setShow(false)
            dialog.findViewById<ImageView>(R.id.iv_dialog_friend_fight_selected_30).setShow(true)
        }

        // Dismisses the dialog without starting anything.
        dialog.findViewById<Button>(R.id.btn_dialog_friend_fight_cancel).onClick {
            alertDialog.dismiss()
        }
        dialog.findViewById<Button>(R.id.btn_dialog_friend_fight_ok).onClick {
            // The IntRef is filled with selectedIndex as it stands at the moment OK is tapped, so
            // later option taps do not change what was passed. The coroutine object is then
            // invoked with the click lambda's receiver and the clicked view.
            ShowBaseTimeAiFightCoroutine(Ref.IntRef().apply { element = selectedIndex }, Ref.ObjectRef<AppCompatDialog>().apply { element = alertDialog }, userId, dan)(this, it)
        }
    }

    /**
     * Fills the top bar once from BApplication.userDanMessage. A failure in the outer block stops
     * at that point, so everything after it is skipped and only logged.
     */
    fun userTopDanMessage() {
        val userTopView = findViewById<View>(R.id.user_ai_fight_list)
        try {
            userTopView.logi("AiFightListActivity  ---前-->onUserChange = ${BApplication.userDanMessage} : dan = ${BApplication.userDanMessage?.dan} " +
                    ":level = ${BApplication.userDanMessage?.level} exp: =  ${BApplication.userDanMessage?.exp} :gameRecord =  ${BApplication.userDanMessage?.gameRecord}  :honorPoint =${BApplication.userDanMessage?.honorPoint}")
            // The string template turns a null level into the text "null" instead of throwing.
            userTopView?.findViewById<TextView>(R.id.tv_user_top_level)?.let { setTextCoustomStyle(it, this,userTopView.findViewById<TextView>(R.id.tv_user_top_level), "${BApplication.userDanMessage?.level}") }
            // Scales the 0 to 1 ratio to a whole percent by truncating, so 0.456 becomes 45. If
            // userDanMessage is null, the !! throws here. The relative progress, game record,
            // honor point and dan fields are then left unfilled.
            userTopView?.findViewById<ProgressBar>(R.id.pb_user_top_progress)?.let { progressBar ->
                progressBar.progress = (VerdictDanUtil.expToProgress(BApplication.userDanMessage!!.level, BApplication.userDanMessage!!.exp) * 100).toInt()
            }
            // The inner try lets a failure in one of these fields skip only the ones after it, and
            // it logs the error.
            try {
                userTopView?.findViewById<TextView>(R.id.tv_user_top_relative_progress)?.let {
                    it.text = VerdictDanUtil.relativeProgress(BApplication.userDanMessage!!.level, BApplication.userDanMessage!!.exp)
                }
                userTopView?.findViewById<TextView>(R.id.tv_user_top_game_record)?.let {
                    setTextCoustomStyle(it, this,userTopView.findViewById<TextView>(R.id.tv_user_top_game_record),BApplication.userDanMessage!!.gameRecord)
                }
                userTopView?.findViewById<TextView>(R.id.tv_user_top_honor_point)?.let {
                    setTextCoustomStyle(it, this,userTopView.findViewById<TextView>(R.id.tv_user_top_honor_point), "${BApplication.userDanMessage?.honorPoint}")
                }
                userTopView?.findViewById<TextView>(R.id.tv_top_common_bar_dan)?.let { setTextCoustomStyle(it, this,userTopView.findViewById<TextView>(R.id.tv_top_common_bar_dan),VerdictDanUtil.verdictDan(BApplication.userDanMessage!!.dan)) }

                // Setting empty handlers makes these three bars clickable but gives them no
                // action.
                userTopView?.findViewById<LinearLayout>(R.id.lly_common_top_bar_1)?.onClick {}
                userTopView?.findViewById<LinearLayout>(R.id.lly_common_top_bar_2)?.onClick {}
                userTopView?.findViewById<LinearLayout>(R.id.lly_common_top_bar_3)?.onClick {}
            }catch (e:Exception){
                userTopView.logi("StudyView  ===> e : =${e}")
            }
        }catch (e:Exception){
            userTopView.logi("StudyView  ===> e : =${e}")
        }

    }
    /**
     * Runs when EventBus delivers a UserDanMessageData to this activity. The dan text, progress
     * bar and relative progress are taken from the event. The level, game record and honor point
     * texts are still read from BApplication.userDanMessage.
     */
    @Subscribe
    fun onUserAiFightChange(data: UserDanMessageData){
        val userTopView = findViewById<View>(R.id.user_ai_fight_list)
        try {
            userTopView?.findViewById<TextView>(R.id.tv_user_top_level)?.let { setTextCoustomStyle(it, this,userTopView.findViewById<TextView>(R.id.tv_user_top_level), "${BApplication.userDanMessage?.level}") }
            // Sets the dan as plain text, unlike the styled text used by userTopDanMessage.
            userTopView?.findViewById<TextView>(R.id.tv_top_common_bar_dan)?.text = VerdictDanUtil.verdictDan(data.dan)
            userTopView?.findViewById<ProgressBar>(R.id.pb_user_top_progress)?.let {
                it.progress = (VerdictDanUtil.expToProgress(data.level, data.exp) * 100).toInt()
            }
            try {
                userTopView?.findViewById<TextView>(R.id.tv_user_top_relative_progress)?.let {
                    it.text = VerdictDanUtil.relativeProgress(data.level, data.exp)
                }
                // An empty game record in the event leaves the shown record untouched. A non-empty
                // one refreshes the text from BApplication.userDanMessage, not from the event.
                if (data.gameRecord != "") {
                    userTopView?.findViewById<TextView>(R.id.tv_user_top_game_record)?.let {
                        setTextCoustomStyle(it, this,userTopView.findViewById<TextView>(R.id.tv_user_top_game_record),BApplication.userDanMessage!!.gameRecord)
                    }
                }
                // A zero honor point in the event skips the update. Any other value refreshes the
                // text from BApplication.userDanMessage.
                if (data.honorPoint != 0) {
                    userTopView?.findViewById<TextView>(R.id.tv_user_top_honor_point)?.let {
                        setTextCoustomStyle(it, this,userTopView.findViewById<TextView>(R.id.tv_user_top_honor_point), "${BApplication.userDanMessage?.honorPoint}")
                    }
                }
            }catch (e:Exception){
                userTopView.logi("StudyView  ===> e : =${e}")
            }
        }catch (e:Exception){
            userTopView.logi("StudyView  ===> e : =${e}")
        }
    }
}
