/*
 * Shows a screen with a column of tabs on the left, a list of problem types on the right, and a
 * top bar with the user's level, progress, game record, honor point and dan. initView builds the
 * layout, wires up the tabs and the list, and loads the user. initData and every tab click then
 * fetch problem types for the selected tab index through ConnectApi and hand the result to the
 * right list's adapter. currentSelectedIndex is the shared state: tab clicks change it, responses
 * are checked against it, and a list-item click copies it into the chosen item before caching that
 * item and opening ClassifyTypeProblemListActivity. The top bar is filled once from
 * BApplication.userDanMessage and refreshed by an EventBus subscriber.
 */
package com.selnorio.peiqiandroid.module.train

import android.content.Intent
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.renlalix.base_lib.base.BaseActivity as DylBaseActivity
import com.renlalix.base_lib.base.dazzle
import com.renlalix.base_lib.base.toBpAdapter
import com.renlalix.base_lib.data.cache.Cache
import com.renlalix.base_lib.net.call
import com.renlalix.base_lib.net.load
import com.renlalix.base_lib.show.log.logi
import com.selnorio.peiqiandroid.R
import com.selnorio.peiqiandroid.base.BApplication
import com.selnorio.peiqiandroid.base.BaseActivity
import com.selnorio.peiqiandroid.model.RightProblemTypeData
import com.selnorio.peiqiandroid.model.UserBaseModel
import com.selnorio.peiqiandroid.model.UserDanMessageData
import com.selnorio.peiqiandroid.service.ConnectApi
import com.selnorio.peiqiandroid.util.TextStyleUtil
import com.selnorio.peiqiandroid.util.VerdictDanUtil
import com.selnorio.peiqiandroid.util.setTextCoustomStyle
import com.ppx.kotlin.utils.inject.inflate
import kotlinx.android.synthetic.main.activity_classify_class.*
import org.greenrobot.eventbus.Subscribe
import org.jetbrains.anko.setTextColorResource
import org.jetbrains.anko.sdk25.coroutines.onClick

class ClassifyClassActivity : BaseActivity() {
    /**
     * Filled in initView from UserBaseModel().reset(this). Every request reads its token with !!,
     * so a request made while it is still null throws.
     */
    private var userInfo: UserBaseModel? = null
    /**
     * Replaced in initView by the 21 tab layouts. A position in this array is the tab index sent
     * to the server.
     */
    private var leftViewArr = arrayOfNulls<LinearLayout?>(20)
    /**
     * Index of the highlighted tab. It starts at 0 to match the tab that initView highlights.
     */
    var currentSelectedIndex = 0

    /**
     * Loads problem types for the current tab. It needs userInfo to have been set by initView
     * first, because the token is read with !!.
     */
    override fun initData() {
        load(ConnectApi::class.java).getproblemtype(userInfo?.userId,currentSelectedIndex,userInfo!!.token)call{
            rv_class_right.toBpAdapter().notifyDataSetChanged(it.data)
        }
    }

    override fun initView() {
        setContentView(R.layout.activity_classify_class)
        TextStyleUtil.setFont(this, classify_class_title, true)
        // Each tab's first child must be a TextView, because the highlight code casts
        // getChildAt(0) to TextView without a check.
        leftViewArr = arrayOf(
                lly_classify_left0,
                lly_classify_left1,
                lly_classify_left2,
                lly_classify_left3,
                lly_classify_left4,
                lly_classify_left5,
                lly_classify_left6,
                lly_classify_left7,
                lly_classify_left8,
                lly_classify_left9,
                lly_classify_left10,
                lly_classify_left11,
                lly_classify_left12,
                lly_classify_left13,
                lly_classify_left14,
                lly_classify_left15,
                lly_classify_left16,
                lly_classify_left17,
                lly_classify_left18,
                lly_classify_left19,
                lly_classify_left20)
        logi("initView =====>  ${leftViewArr[0]}")
        // Tab 0 starts highlighted with the background drawable and yellow text, and clicks move
        // this styling to the clicked tab.
        leftViewArr[0]?.setBackgroundResource(R.drawable.img_classify_left_bg)
        (leftViewArr[0]?.getChildAt(0) as TextView).setTextColorResource(R.color.c_main_text_yellow)
        currentSelectedIndex = 0
        for (i in 0 until leftViewArr.size) {
            leftViewArr[i]?.onClick {
                // The old tab is cleared before the index moves. Clicking the tab that is already
                // selected clears it, highlights it again and still sends a request.
                leftViewArr[currentSelectedIndex]?.setBackgroundResource(R.color.trans)
                (leftViewArr[currentSelectedIndex]?.getChildAt(0) as TextView).setTextColorResource(R.color.c_white)
                logi("initView =====>  ${leftViewArr[currentSelectedIndex]?.getChildAt(0)}")
                leftViewArr[i]?.setBackgroundResource(R.drawable.img_classify_left_bg)
                (leftViewArr[i]?.getChildAt(0) as TextView).setTextColorResource(R.color.c_main_text_yellow)
                currentSelectedIndex = i
                logi("分级习题====》"+"currentSelectedIndex = " + currentSelectedIndex)
                // Every click sends a new request and hands the returned list to the right-hand
                // adapter if that tab is still selected.
                val requestedIndex = currentSelectedIndex
                load(ConnectApi::class.java).getproblemtype(userInfo?.userId,requestedIndex,userInfo!!.token)call{
                    // Capturing the index lets a late answer be dropped. For example, click tab 3
                    // and then tab 5: if tab 3's response arrives last, 3 != 5, so it is ignored.
                    if (requestedIndex == currentSelectedIndex)
                        rv_class_right.toBpAdapter().notifyDataSetChanged(it.data)
                }
            }
        }
        // Set after the click listeners are attached but still inside initView, so the handlers
        // find it when a click runs later.
        userInfo = UserBaseModel().reset(this)
        userTopDanMessage()
        iv_classify_back.onClick {
            finish()
        }
        // A vertical list of RightProblemTypeData rows, each inflated from item_classify_right.
        // Its data is replaced by each accepted getproblemtype response.
        rv_class_right.dazzle {
            vertical()
            createView<RightProblemTypeData> {
                it.inflate { R.layout.item_classify_right }
            }.onBind { item, position, data ->
                item.logi("ClassifyAvtivity ----->"+data.typeDan+":   "+data.typeName)
                item.findViewById<TextView>(R.id.tv_item_classify_right).text = data.typeName
                item.onClick {
                    // The tab index is read at click time, so the list screen receives the tab
                    // selected now, not the one selected when the row was bound.
                    data.typeDan = currentSelectedIndex
                    // the list screen reads the selected type from the cache under this key
                    val activity: DylBaseActivity = this@ClassifyClassActivity
                    Cache.putCache(activity.javaClass.name + "to" + ClassifyTypeProblemListActivity::class.java.name + "-data", data)
                    activity.startActivity(Intent(activity, ClassifyTypeProblemListActivity::class.java))
                }
            }
        }
    }

    /**
     * Fills each top-bar field from BApplication.userDanMessage. If a !! meets null or any call
     * throws, the catch only logs it, and every field after the failing one keeps its old text.
     */
    fun userTopDanMessage(){
        try {
            user_classify_class.logi("StudyView  ---前-->onUserChange = ${BApplication.userDanMessage} : dan = ${BApplication.userDanMessage?.dan} " +
                    ":level = ${BApplication.userDanMessage?.level} " +
                    "exp: =  ${BApplication.userDanMessage?.exp} " +
                    ":gameRecord =  ${BApplication.userDanMessage?.gameRecord}" +
                    "  :honorPoint =${BApplication.userDanMessage?.honorPoint}")

            user_classify_class?.findViewById<TextView>(R.id.tv_user_top_level)?.setTextCoustomStyle(this, user_classify_class?.findViewById(R.id.tv_user_top_level)!!,BApplication.userDanMessage?.level.toString())

            // The result is scaled by 100 and truncated by toInt, so 0.379 gives a progress of 37.
            user_classify_class?.findViewById<ProgressBar>(R.id.pb_user_top_progress)?.progress =
                    (VerdictDanUtil.expToProgress(BApplication.userDanMessage!!.level,BApplication.userDanMessage!!.exp)*100).toInt()

            user_classify_class?.findViewById<TextView>(R.id.tv_user_top_relative_progress)?.text =
                    VerdictDanUtil.relativeProgress(BApplication.userDanMessage!!.level,BApplication.userDanMessage!!.exp)

            user_classify_class?.findViewById<TextView>(R.id.tv_user_top_game_record)?.setTextCoustomStyle(this, user_classify_class?.findViewById(R.id.tv_user_top_game_record)!!, BApplication.userDanMessage!!.gameRecord)

            user_classify_class?.findViewById<TextView>(R.id.tv_user_top_honor_point)?.setTextCoustomStyle(this, user_classify_class?.findViewById(R.id.tv_user_top_honor_point)!!, BApplication.userDanMessage?.honorPoint.toString())

            user_classify_class?.findViewById<TextView>(R.id.tv_top_common_bar_dan)?.setTextCoustomStyle(this, user_classify_class?.findViewById(R.id.tv_top_common_bar_dan)!!, VerdictDanUtil.verdictDan(BApplication.userDanMessage!!.dan))

        }catch(e: Exception){
            user_classify_class.logi("StudyView  ===> e : =$e")
        }
    }

    /**
     * EventBus handler for UserDanMessageData. Dan, progress and relative progress come from the
     * event, while level, game record and honor point are read from BApplication.userDanMessage,
     * so that object must already hold the new values.
     */
    @Subscribe
    fun onUserClassifyClassChange(data: UserDanMessageData) {
        try {
            user_classify_class?.findViewById<TextView>(R.id.tv_user_top_level)?.setTextCoustomStyle(this, user_classify_class?.findViewById(R.id.tv_user_top_level)!!,BApplication.userDanMessage?.level.toString())
            user_classify_class?.findViewById<TextView>(R.id.tv_top_common_bar_dan)?.text = VerdictDanUtil.verdictDan(data.dan)
            user_classify_class?.findViewById<ProgressBar>(R.id.pb_user_top_progress)?.progress = (VerdictDanUtil.expToProgress(data.level,data.exp)*100).toInt()
            user_classify_class?.findViewById<TextView>(R.id.tv_user_top_relative_progress)?.text = VerdictDanUtil.relativeProgress(data.level,data.exp)
            // An empty game record in the event leaves that field's current text in place, and the
            // honor point check below does the same for a value of zero.
            if (data.gameRecord != "")
                user_classify_class?.findViewById<TextView>(R.id.tv_user_top_game_record)?.setTextCoustomStyle(this, user_classify_class?.findViewById(R.id.tv_user_top_game_record)!!, BApplication.userDanMessage!!.gameRecord)
            if (data.honorPoint != 0)
                user_classify_class?.findViewById<TextView>(R.id.tv_user_top_honor_point)?.setTextCoustomStyle(this, user_classify_class?.findViewById(R.id.tv_user_top_honor_point)!!, BApplication.userDanMessage?.honorPoint.toString())
        }catch(e: Exception){
            // An exception stops the remaining updates in this handler and is only logged.
            user_classify_class.logi("StudyView  ===> e : =$e")
        }
    }
}
