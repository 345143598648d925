/*
 * Shows the user's paged game history in a list with pull-to-refresh and load-more, above a header
 * bar filled from the shared application-level userDanMessage. initView builds the layout, reads
 * userInfo and attaches the list adapter; initData then fetches page 0 and registers the refresh
 * listeners. Both use userInfo for userId and token, so initView has to run first. Refresh
 * replaces myClassList from page 0, load-more appends later pages to it, and an event-bus handler
 * updates the header when a UserDanMessageData arrives.
 */
package com.selnorio.peiqiandroid.module.fight

import android.content.Intent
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
import com.selnorio.peiqiandroid.base.BApplication.Companion.userDanMessage
import com.selnorio.peiqiandroid.base.BaseActivity
import com.selnorio.peiqiandroid.model.MyChessData
import com.selnorio.peiqiandroid.model.UserBaseModel
import com.selnorio.peiqiandroid.model.UserDanMessageData
import com.selnorio.peiqiandroid.service.ConnectApi
import com.selnorio.peiqiandroid.util.VerdictDanUtil
import com.selnorio.peiqiandroid.util.setTextCoustomStyle

import kotlinx.android.synthetic.main.activity_my_chess.*

import org.greenrobot.eventbus.Subscribe
import org.jetbrains.anko.sdk25.coroutines.onClick

class MyChessActivity : BaseActivity() {


    /**
     * Zero-based page index for the history request. loadData resets it to 0, and each load-more
     * increments it before requesting.
     */
    internal var pageNum = 0
    internal var userInfo: UserBaseModel?= null
    /**
     * Accumulated rows shown in the list. loadData swaps in the first page's list, and load-more
     * appends to that same list and re-submits it whole.
     */
    internal var myClassList:MutableList<MyChessData> = mutableListOf<MyChessData>()

    /**
     * Rows requested per page; the same value is sent on the first load and on every load-more.
     */
    internal var pageSize = 20
    override fun initData() {
        loadData()
        refresh()
    }

   /**
    * Resets paging, then requests page 0. The response replaces the list rather than adding to it,
    * so a refresh never duplicates rows.
    */
   fun loadData(){
       pageNum = 0
       myClassList.clear()

        load(ConnectApi::class.java).history(userInfo?.userId,pageNum,pageSize,userInfo?.token)
               .call() {
                   myClassList = it.data
                   it.logi("initDATA =====>")
                       if (myClassList.isEmpty()) {
                           it.logi("initDATA =====>isEmpty")
                           // An empty first page shows a single NullDataItem placeholder with the
                           // no_data image instead of an empty list.
                           rv_my_chess.toBpAdapter().notifyDataSetChanged(listOf(DazzleAdapter.NullDataItem("暂无数据", R.mipmap.no_data)))
                       }else {
                           rv_my_chess.toBpAdapter().notifyDataSetChanged(myClassList)
                       }
               }

    }

    override fun initView() {
        setContentView(R.layout.activity_my_chess)

        // userInfo is set here and read by every history request; if it were still null, the
        // requests would send null userId and token.
        userInfo = UserBaseModel().reset(this)

        userTopDanMessage()

        iv_my_chess_back.onClick {
            finish()
        }

        iv_my_chess_rule.onClick {
            startActivity(Intent(this@MyChessActivity,GameRuleActivity::class.java))
        }

        // Every later update goes through rv_my_chess.toBpAdapter(), so the adapter has to be
        // attached here before any response arrives.
        rv_my_chess.dazzle(MyChessInitAdapter(this))

    }


    /**
     * 用户段位信息栏
     */
    fun userTopDanMessage(){
        val viewGroup: View? = user_my_chess
        // Every userDanMessage!! below throws if the shared value is null. The catch then only
        // logs, leaving the header partly filled.
        try {

            viewGroup.logi("StudyView  ---前-->onUserChange = ${userDanMessage} : dan = ${userDanMessage?.dan} :level = ${userDanMessage?.level} exp: =  ${userDanMessage?.exp} :gameRecord =  ${userDanMessage?.gameRecord}  :honorPoint =" +
                    "${userDanMessage?.honorPoint}")
            viewGroup?.findViewById<TextView>(R.id.tv_user_top_level)?.setTextCoustomStyle(this,viewGroup?.findViewById<TextView>(R.id.tv_user_top_level),
                    userDanMessage?.level.toString())
            // The helper's result is scaled by 100 and truncated, so 0.456 sets the bar to 45.
            viewGroup?.findViewById<ProgressBar>(R.id.pb_user_top_progress)?.progress = ((
                    VerdictDanUtil.expToProgress(userDanMessage!!.level,userDanMessage!!.exp)*100).toInt())
            viewGroup?.findViewById<TextView>(R.id.tv_user_top_relative_progress)?.text = VerdictDanUtil.relativeProgress(userDanMessage!!.level,userDanMessage!!.exp)
            viewGroup?.findViewById<TextView>(R.id.tv_user_top_game_record)?.setTextCoustomStyle(this,viewGroup?.findViewById<TextView>(R.id.tv_user_top_game_record),
                    userDanMessage!!.gameRecord)
            viewGroup?.findViewById<TextView>(R.id.tv_user_top_honor_point)?.setTextCoustomStyle(this,viewGroup?.findViewById<TextView>(R.id.tv_user_top_honor_point),
                    userDanMessage?.honorPoint.toString())
            viewGroup?.findViewById<TextView>(R.id.tv_top_common_bar_dan)?.setTextCoustomStyle(this,viewGroup.findViewById<TextView>(R.id.tv_top_common_bar_dan),
                    VerdictDanUtil.verdictDan(userDanMessage!!.dan))

            // The first bar section opens the rule panel. Each click re-registers the close
            // handler on iv_nodule_common_top_bar_d, which hides the panel again.
            viewGroup?.findViewById<LinearLayout>(R.id.lly_common_top_bar_1)?.onClick {
                // Read at click time, so the panel reflects the shared value when tapped, not when
                // the header was built.
                var m = userDanMessage!!
                viewGroup.findViewById<ImageView>(R.id.iv_nodule_common_top_bar_d).onClick {
                    viewGroup.findViewById<LinearLayout>(R.id.world_common_top_rule_message).visibility = View.GONE
                }
                viewGroup.findViewById<LinearLayout>(R.id.world_common_top_rule_message)?.visibility = View.VISIBLE
                viewGroup.findViewById<TextView>(R.id.tv_common_top_bar_1)?.setTextCoustomStyle(viewGroup.context,viewGroup.findViewById<TextView>(R.id.tv_common_top_bar_1),
                        "段位组")
                var str:String
                // Dan 8 and above shows "以上". Dan 7, 6, 5 and 4 show progressively shorter group
                // lists, and anything below 4 shows only the last group.
                if(m.dan >= 8){
                    str = "以上"
                }else if(m.dan >= 7){
                    str = "青铜/白银/黄金/铂金/砖石"
                }else if(m.dan >= 6){
                    str = "白银/黄金/铂金/砖石"
                }else if(m.dan >= 5){
                    str = "黄金/铂金/砖石"
                }else if(m.dan >= 4){
                    str = "铂金/砖石"
                }else{
                    str = "砖石"
                }
                viewGroup.findViewById<TextView>(R.id.tv_common_top_bar_2)?.setTextCoustomStyle(viewGroup.context,viewGroup.findViewById<TextView>(R.id.tv_common_top_bar_2),
                        "对战段位:$str")
                viewGroup.findViewById<TextView>(R.id.tv_common_top_bar_3)?.setTextCoustomStyle(viewGroup.context,viewGroup.findViewById<TextView>(R.id.tv_common_top_bar_3),
                        "获得段位:"+VerdictDanUtil.verdictDan(m.dan))
                viewGroup.findViewById<TextView>(R.id.tv_common_top_bar_4)?.setTextCoustomStyle(viewGroup.context,viewGroup.findViewById<TextView>(R.id.tv_common_top_bar_4),
                        "荣誉点:"+m.honorPoint)
            }
            // The second and third sections open the same gift panel and differ only in its title
            // text.
            viewGroup?.findViewById<LinearLayout>(R.id.lly_common_top_bar_2)?.onClick {
                viewGroup?.findViewById<LinearLayout>(R.id.world_common_top_gift)?.findViewById<TextView>(R.id.tv_common_top_gift_d)
                        ?.setTextCoustomStyle(viewGroup.context,viewGroup.findViewById<LinearLayout>(R.id.world_common_top_gift).findViewById<TextView>(R.id.tv_common_top_gift_d),
                                "段位升级礼包")
                viewGroup?.findViewById<LinearLayout>(R.id.world_common_top_gift)?.visibility = View.VISIBLE
            }
            viewGroup?.findViewById<LinearLayout>(R.id.lly_common_top_bar_3)?.onClick {
                viewGroup?.findViewById<LinearLayout>(R.id.world_common_top_gift)?.findViewById<TextView>(R.id.tv_common_top_gift_d)
                        ?.setTextCoustomStyle(viewGroup.context,viewGroup.findViewById<LinearLayout>(R.id.world_common_top_gift).findViewById<TextView>(R.id.tv_common_top_gift_d),
                                "升级段位礼包")
                viewGroup?.findViewById<LinearLayout>(R.id.world_common_top_gift)?.visibility = View.VISIBLE
            }
        }catch (e:Exception){
            viewGroup.logi("StudyView  ===> e : =" + e)
        }
    }

    /**
     * EventBus handler for dan updates. The dan label, progress bar and relative-progress text use
     * the event's own values, while level, game record and honor text are read from the shared
     * userDanMessage.
     */
    @Subscribe
    fun onUserMyChessChange(data: UserDanMessageData){
        val viewGroup: View? = user_my_chess
        try {
            val dan = data.dan
            val exp = data.exp
            val level = data.level
            viewGroup?.findViewById<TextView>(R.id.tv_user_top_level)?.setTextCoustomStyle(this,viewGroup?.findViewById<TextView>(R.id.tv_user_top_level),
                    userDanMessage?.level.toString())
            viewGroup?.findViewById<TextView>(R.id.tv_top_common_bar_dan)?.text =  VerdictDanUtil.verdictDan(data.dan)
            viewGroup?.findViewById<ProgressBar>(R.id.pb_user_top_progress)?.progress = ((
                    VerdictDanUtil.expToProgress(data.level,data.exp)*100).toInt())
            viewGroup?.findViewById<TextView>(R.id.tv_user_top_relative_progress)?.text = VerdictDanUtil.relativeProgress(data.level,data.exp)
            // The game record is rewritten only when the event carries a non-empty record, and
            // honor points only when they are non-zero; otherwise the earlier text stays.
            if(data.gameRecord != ""){
                viewGroup?.findViewById<TextView>(R.id.tv_user_top_game_record)?.setTextCoustomStyle(this,viewGroup?.findViewById<TextView>(R.id.tv_user_top_game_record),
                        userDanMessage!!.gameRecord)
            }
            if(data.honorPoint != 0){
                viewGroup?.findViewById<TextView>(R.id.tv_user_top_honor_point)?.setTextCoustomStyle(this,viewGroup?.findViewById<TextView>(R.id.tv_user_top_honor_point),
                        userDanMessage?.honorPoint.toString())
            }
        }catch (e:Exception){
            viewGroup.logi("StudyView  ===> e : =" + e)
        }
    }

    fun refresh(){

        // Pull-to-refresh ends the refresh indicator after 500 ms on its own timer, separate from
        // loadData's request, and reloads from page 0.
        my_chess_list_refreshLayout.setOnRefreshListener { refreshlayout ->
            refreshlayout.finishRefresh(500)
            loadData()
        }
        // pageNum is incremented before the request and is not rolled back on failure, so a failed
        // page is skipped on the next load-more.
        my_chess_list_refreshLayout.setOnLoadMoreListener { refreshlayout ->

            pageNum ++
            load(ConnectApi::class.java).history(userInfo?.userId,pageNum,pageSize,userInfo?.token)
                    .call({
                        // Only a null data field ends paging. An empty non-null list takes the
                        // else branch, so load-more stays enabled.
                        if(it.data == null){
                            refreshlayout.finishLoadMoreWithNoMoreData()
                        }else{
                            refreshlayout.finishLoadMore()
                            myClassList.addAll(it.data!!)
                            // The whole accumulated list is re-submitted, not just the new page.
                            rv_my_chess.toBpAdapter().notifyDataSetChanged(myClassList)
                        }
                    },{
                        // Any request failure also marks the list as having no more data, so
                        // load-more stops until a refresh.
                        refreshlayout.finishLoadMoreWithNoMoreData()
                    })

        }


    }
}
