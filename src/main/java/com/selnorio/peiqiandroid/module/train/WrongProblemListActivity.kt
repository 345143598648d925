/*
 * Shows the user's wrong-problem list in a RecyclerView below a header of level, dan, progress,
 * game record and honour figures. initView fills the header from BApplication.userDanMessage,
 * stores the user and attaches the adapter. initData then loads the first page and hooks up
 * pull-to-refresh and load-more. Every onResume reloads page 0, and an EventBus subscriber
 * repaints the header when a UserDanMessageData event arrives.
 */
package com.selnorio.peiqiandroid.module.train

import kotlinx.coroutines.experimental.CoroutineScope
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.renlalix.base_lib.base.DazzleAdapter
import com.renlalix.base_lib.base.dazzle
import com.renlalix.base_lib.base.toBpAdapter
import com.renlalix.base_lib.net.call
import com.renlalix.base_lib.net.load
import com.renlalix.base_lib.show.log.logi
import com.selnorio.peiqiandroid.R
import com.selnorio.peiqiandroid.base.BApplication
import com.selnorio.peiqiandroid.base.BaseActivity
import com.selnorio.peiqiandroid.model.UserBaseModel
import com.selnorio.peiqiandroid.model.UserDanMessageData
import com.selnorio.peiqiandroid.model.WrongproblemData
import com.selnorio.peiqiandroid.service.ConnectApi
import com.selnorio.peiqiandroid.util.TextStyleUtil
import com.selnorio.peiqiandroid.util.VerdictDanUtil
import com.selnorio.peiqiandroid.util.setTextCoustomStyle
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import org.greenrobot.eventbus.Subscribe
import org.jetbrains.anko.find
import org.jetbrains.anko.sdk25.coroutines.onClick

class WrongProblemListActivity : BaseActivity() {

    /**
     * loadData resets this to 0 before each request, so every call fetches the first page.
     */
    internal var pageNum = 0
    internal var pageSize = 20
    /**
     * loadData unwraps this with !!, so it must be set here in initView before the first load.
     */
    internal var userInfo: UserBaseModel? = null
    /**
     * loadData clears this list and then replaces the whole reference with the response list
     * instead of appending to it.
     */
    internal var problemeErrorDataList: MutableList<WrongproblemData> = mutableListOf()

    override fun initView() {
        setContentView(R.layout.activity_wrong_problem_list)

        TextStyleUtil.setFont(this, find<TextView>(R.id.tv_wrong_problem_list_title), true)

        /**
         * 头部user
         */
        userTopDanMessage()

        userInfo = UserBaseModel().reset(this)

        find<ImageView>(R.id.iv_wrong_problem_list_back).onClick { finish() }

        (find<RecyclerView>(R.id.rv_wrong_problem_list)).dazzle(WrongProblemListActivityInitView2(this))

    }

    override fun initData() {
        loadData()
        refresh()
    }

    fun loadData() {
        pageNum = 0
        problemeErrorDataList.clear()

        // The request uses the stored user's id and token, and the callback passes the result to
        // the RecyclerView's adapter.
        load(ConnectApi::class.java)
            .querywrongproblem(userInfo!!.userId, pageNum, pageSize, userInfo?.token)
            .call {
                it.logi("WrongProblemListActivity data " + problemeErrorDataList.toString())
                problemeErrorDataList = it.data as MutableList<WrongproblemData>

                // An empty response shows a single NullDataItem placeholder with the no-data image
                // instead of an empty list.
                if (problemeErrorDataList.isEmpty()){
                    (find<RecyclerView>(R.id.rv_wrong_problem_list)).toBpAdapter()
                        .notifyDataSetChanged(listOf(DazzleAdapter.NullDataItem("暂无数据", R.mipmap.no_data)))
                } else {
                    (find<RecyclerView>(R.id.rv_wrong_problem_list)).toBpAdapter().notifyDataSetChanged(problemeErrorDataList)
                }
            }
    }

    /**
     * Reloads page 0 whenever the activity resumes, dropping whatever the list held.
     */
    override fun onResume() {
        super.onResume()
        loadData()
    }

    /**
     * Fills the header view and wires its three bars inside one try block. Any exception, such as
     * the !! when userDanMessage is null, is logged, and every step after the failing one is
     * skipped.
     */
    fun userTopDanMessage() {
        val inch = findViewById<View>(R.id.user_wrong_problem_list)
        try {
            inch.logi("StudyView  ---前-->onUserChange = " + BApplication.userDanMessage
                    + " : dan = " + BApplication.userDanMessage?.dan
                    + " :level = " + BApplication.userDanMessage?.level
                    + " exp: =  " + BApplication.userDanMessage?.exp
                    + " :gameRecord =  " + BApplication.userDanMessage?.gameRecord
                    + "  :honorPoint =" + BApplication.userDanMessage?.honorPoint)


            // The level uses ?. and is written before the first !!, so it is still filled in when
            // the later lines throw.
            inch?.findViewById<TextView>(R.id.tv_user_top_level)?.setTextCoustomStyle(this, inch.findViewById<TextView>(R.id.tv_user_top_level), BApplication.userDanMessage?.level.toString())
            // The helper's result is multiplied by 100 and truncated by toInt, so 0.375 becomes
            // 37.
            inch?.findViewById<ProgressBar>(R.id.pb_user_top_progress)?.progress = (VerdictDanUtil.expToProgress(BApplication.userDanMessage!!.level,
                BApplication.userDanMessage!!.exp) * 100).toInt()

            //重调UI  --  百分比  当前段位大小对应的进度  游戏记录  荣誉值
            inch?.findViewById<TextView>(R.id.tv_user_top_relative_progress)?.setText(VerdictDanUtil.relativeProgress(BApplication.userDanMessage!!.level, BApplication.userDanMessage!!.exp))
            inch?.findViewById<TextView>(R.id.tv_user_top_game_record)?.setTextCoustomStyle(this, inch.findViewById<TextView>(R.id.tv_user_top_game_record), BApplication.userDanMessage!!.gameRecord)
            inch?.findViewById<TextView>(R.id.tv_user_top_honor_point)?.setTextCoustomStyle(this, inch.findViewById<TextView>(R.id.tv_user_top_honor_point), BApplication.userDanMessage?.honorPoint.toString())
            inch?.findViewById<TextView>(R.id.tv_top_common_bar_dan)?.setTextCoustomStyle(this, inch.findViewById<TextView>(R.id.tv_top_common_bar_dan), VerdictDanUtil.verdictDan(BApplication.userDanMessage!!.dan))
            // Each handler captures the header view inch, not the view that was tapped.
            inch?.findViewById<LinearLayout>(R.id.lly_common_top_bar_1)?.onClick(handler = WrongProblemTopBarClick1(inch))
            inch?.findViewById<LinearLayout>(R.id.lly_common_top_bar_2)?.onClick(handler = WrongProblemTopBarClick2(inch))
            inch?.findViewById<LinearLayout>(R.id.lly_common_top_bar_3)?.onClick(handler = WrongProblemTopBarClick3(inch))
        } catch (e: Exception) {
            inch.logi("StudyView  ===> e : =" + e)
        }
    }

    /**
     * Dan, progress and relative progress come from the event. Level, game record and honour text
     * are read from BApplication.userDanMessage, and the event's gameRecord and honorPoint only
     * decide whether those two fields are rewritten.
     */
    @Subscribe
    fun onUserVideoProbleChange(data: UserDanMessageData) {
        val inch = findViewById<View>(R.id.user_wrong_problem_list)
        try {
            data.dan
            data.exp
            data.level

            inch?.findViewById<TextView>(R.id.tv_user_top_level)?.setTextCoustomStyle(this, inch.findViewById<TextView>(R.id.tv_user_top_level), BApplication.userDanMessage?.level.toString())

            inch?.findViewById<TextView>(R.id.tv_top_common_bar_dan)?.setText(VerdictDanUtil.verdictDan(data.dan))

            inch?.findViewById<ProgressBar>(R.id.pb_user_top_progress)?.progress = (VerdictDanUtil.expToProgress(data.level, data.exp) * 100).toInt()

            //重调UI  --  百分比  当前段位大小对应的进度  游戏记录  荣誉值
            inch?.findViewById<TextView>(R.id.tv_user_top_relative_progress)?.setText(VerdictDanUtil.relativeProgress(data.level, data.exp))
            if (data.gameRecord != "") {
                inch?.findViewById<TextView>(R.id.tv_user_top_game_record)?.setTextCoustomStyle(this, inch.findViewById<TextView>(R.id.tv_user_top_game_record), BApplication.userDanMessage!!.gameRecord)
            }
            // An honour point of 0 in the event leaves the current honour text as it is.
            if (data.honorPoint != 0) {
                inch?.findViewById<TextView>(R.id.tv_user_top_honor_point)?.setTextCoustomStyle(this, inch.findViewById<TextView>(R.id.tv_user_top_honor_point), BApplication.userDanMessage?.honorPoint.toString())
            }
        } catch (e: Exception) {
            inch.logi("StudyView  ===> e : =" + e)
        }

    }

    /**
     * Both listener objects receive this activity.
     */
    fun refresh(){

        (find<SmartRefreshLayout>(R.id.wrong_problem_list_refreshLayout)).setOnRefreshListener(WrongProblemListActivityRefresh1(this))

        (find<SmartRefreshLayout>(R.id.wrong_problem_list_refreshLayout)).setOnLoadMoreListener(WrongProblemListActivityRefresh2(this))
    }

    // The top bar's level, dan and honour dialogs.
    private fun WrongProblemTopBarClick1(view: View?): suspend CoroutineScope.(View?) -> Unit = { showBarDialog1(view) }

    /**
     * The lambda ignores its clicked-view parameter and passes the captured header view to
     * showBarDialog2.
     */
    private fun WrongProblemTopBarClick2(view: View?): suspend CoroutineScope.(View?) -> Unit = { showBarDialog2(view) }

    /**
     * Unlike the other two handlers, this one calls showHonorDialog as an extension on the
     * captured view.
     */
    private fun WrongProblemTopBarClick3(view: View?): suspend CoroutineScope.(View?) -> Unit = { view.showHonorDialog() }
}
