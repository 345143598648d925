/*
 * Shows the user's watch list in a refreshable recycler view, under a top bar with the user's
 * level, dan, experience progress, game record and honour points. initView sets the layout, fills
 * the top bar from the global BApplication.userDanMessage and attaches the list adapter through
 * dazzle. initData then fetches the list and installs the pull-to-refresh listener. loadData
 * reaches the adapter only through rv_watch_list.toBpAdapter(), so it expects dazzle to have run
 * first. An EventBus handler later refreshes the top bar when a UserDanMessageData event arrives,
 * and exceptions while filling the bar are logged and not rethrown.
 */
package com.selnorio.peiqiandroid.module.fight

import android.view.View
import kotlinx.coroutines.experimental.CoroutineScope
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
import com.selnorio.peiqiandroid.model.WatchListData
import com.selnorio.peiqiandroid.service.ConnectApi
import com.selnorio.peiqiandroid.util.VerdictDanUtil
import com.selnorio.peiqiandroid.util.setTextCoustomStyle
import kotlinx.android.synthetic.main.activity_watch_list.*
import org.greenrobot.eventbus.Subscribe
import org.jetbrains.anko.sdk25.coroutines.onClick

class WatchListActivity : BaseActivity() {

    private var userInfo : UserBaseModel? =null
    /**
     * Holds the whole response, including entries whose type is not 1; each successful load
     * replaces it.
     */
    var watchList = mutableListOf<WatchListData>()

    override fun initData() {
        loadData()
        refresh()
    }

    /**
     * Requests the list with the fixed arguments 0 and 22, and in the call callback pushes either
     * one placeholder row or the type 1 entries into the adapter.
     */
    fun loadData(){
        watchList.clear()
        load(ConnectApi::class.java)
            .getWatchList(
                0,
                22
            ).call {
                watchList = data
                logi("getWatchList =====>${data}")
                // A response with no type 1 entry shows one placeholder row with the no-data text
                // and image.
                if (watchList.none { it.type == 1 }) {
                    logi("initDATA =====>isEmpty")
                    rv_watch_list.toBpAdapter().notifyDataSetChanged(
                        listOf(DazzleAdapter.NullDataItem("暂无数据", R.mipmap.no_data))
                    )
                } else {
                    // Only type 1 entries are shown, while watchList keeps all of them.
                    val list = ArrayList<WatchListData>()
                    for (item in watchList) {
                        if (item.type == 1) {
                            list.add(item)
                        }
                    }
                    // For example, a response with types [1, 2, 1] gives two rows, while watchList
                    // still holds all three entries.
                    rv_watch_list.toBpAdapter().notifyDataSetChanged(list)
                }


            }


    }

    override fun initView() {
        setContentView(R.layout.activity_watch_list)
        userInfo = UserBaseModel().reset(this)
        // Runs after setContentView, because the synthetic user_watch_list view exists only once
        // the layout is set.
        userTopDanMessage()
        iv_watch_list_back.onClick { finish() }
        // This config is what loadData's toBpAdapter() calls later work on.
        rv_watch_list.dazzle(WatchListAdapterConfig(this))


    }



    /**
     * Each step looks up one view inside user_watch_list and skips it when the view is missing.
     * The `!!` reads throw when BApplication.userDanMessage is null. In that case the level text,
     * which uses `?.`, becomes "null", and the throw ends the try, so the later fields and the
     * three click handlers are never set.
     */
    fun userTopDanMessage(){
        val userTop = user_watch_list
        try {
            userTop.logi("StudyView  ---前-->onUserChange = ${BApplication.userDanMessage} : dan = ${BApplication.userDanMessage?.dan} :level = ${BApplication.userDanMessage?.level} exp: =  ${BApplication.userDanMessage?.exp} :gameRecord =  ${BApplication.userDanMessage?.gameRecord}  :honorPoint =${BApplication.userDanMessage?.honorPoint}" )

            userTop?.let {
                it.findViewById<TextView?>(R.id.tv_user_top_level)?.setTextCoustomStyle(
                    this,
                    it.findViewById(R.id.tv_user_top_level),
                    "${BApplication.userDanMessage?.level}" )
            }

            userTop?.let {
                val pbLevel = it.findViewById<ProgressBar?>(R.id.pb_user_top_progress)?:return@let
                // The fraction is scaled by 100 and truncated, so 0.375 sets the bar to 37.
                pbLevel.progress = VerdictDanUtil.expToProgress(BApplication.userDanMessage!!.level, BApplication.userDanMessage!!.exp).let { it*100 }.toInt() }

            userTop?.let {
                it.findViewById<TextView?>(R.id.tv_user_top_relative_progress)
                    ?.text = VerdictDanUtil.relativeProgress(BApplication.userDanMessage!!.level, BApplication.userDanMessage!!.exp)
            }

             userTop?.let {
                 it.findViewById<TextView?>(R.id.tv_user_top_game_record)
                     ?.setTextCoustomStyle(
                         this,
                         it.findViewById(R.id.tv_user_top_game_record),
                         BApplication.userDanMessage!!.gameRecord
                     )
             }

             userTop?.let {
                 it.findViewById<TextView?>(R.id.tv_user_top_honor_point)
                     ?.setTextCoustomStyle(
                         this,
                         it.findViewById(R.id.tv_user_top_honor_point),
                         BApplication.userDanMessage?.honorPoint.toString()
                     )
             }

             userTop?.let {
                 it.findViewById<TextView?>(R.id.tv_top_common_bar_dan)
                     ?.setTextCoustomStyle(
                         this,
                         it.findViewById(R.id.tv_top_common_bar_dan),
                         VerdictDanUtil.verdictDan(BApplication.userDanMessage!!.dan)
                     )
             }

            // The click handlers come after all the `!!` reads, so any failure above leaves the
            // three bar sections without handlers.
            userTop?.let {
                it.findViewById<LinearLayout?>(R.id.lly_common_top_bar_1)?.onClick(
                    handler = UserTopBarClick1(it, this@WatchListActivity)) }

            userTop?.let {
                it.findViewById<LinearLayout?>(R.id.lly_common_top_bar_2)?.onClick(
                    handler = UserTopBarClick2(it, this@WatchListActivity)) }
            userTop?.let {
                it.findViewById<LinearLayout?>(R.id.lly_common_top_bar_3)?.onClick(
                    handler = UserTopBarClick3(it, this@WatchListActivity)) }

        }catch (e: Exception) {
            userTop.logi("StudyView  ===> e : =$e")
        }
    }

    /**
     * Dan, experience progress and relative progress come from the event. The level, game record
     * and honour point texts are read from BApplication.userDanMessage, and the event's fields
     * only decide whether the last two are updated.
     */
    @Subscribe
    fun onUserWatchListChange(data: UserDanMessageData){
        val userTop = user_watch_list
        try {
            data.dan
            data.exp
            data.level


            userTop?.let {
                it.findViewById<TextView?>(R.id.tv_user_top_level)?.setTextCoustomStyle(
                    this,
                    it.findViewById(R.id.tv_user_top_level),
                    "${BApplication.userDanMessage?.level}" )
            }

            userTop?.let {
                // This sets plain text, whereas userTopDanMessage sets the same view through
                // setTextCoustomStyle.
                it.findViewById<TextView?>(R.id.tv_top_common_bar_dan)?.text = VerdictDanUtil.verdictDan(data.dan) }

            userTop?.let {
                val pbLevel = it.findViewById<ProgressBar?>(R.id.pb_user_top_progress)?:return@let
                pbLevel.progress = VerdictDanUtil.expToProgress(data.level, data.exp).let { it*100 }.toInt() }

            userTop?.let {
                it.findViewById<TextView?>(R.id.tv_user_top_relative_progress)
                    ?.text = VerdictDanUtil.relativeProgress(data.level, data.exp) }

            // An empty game record or a zero honour point in the event leaves the text already
            // shown.
            if (data.gameRecord != ""){
                userTop?.let {
                    it.findViewById<TextView?>(R.id.tv_user_top_game_record)
                        ?.setTextCoustomStyle(
                            this,
                            it.findViewById(R.id.tv_user_top_game_record),
                            BApplication.userDanMessage!!.gameRecord
                        )
                }
            }

            if (data.honorPoint != 0){
                userTop?.let {
                    it.findViewById<TextView?>(R.id.tv_user_top_honor_point)
                        ?.setTextCoustomStyle(
                            this,
                            it.findViewById(R.id.tv_user_top_honor_point),
                            BApplication.userDanMessage?.honorPoint.toString()
                        )
                }
            }


        }catch (e: Exception) {
            userTop.logi("StudyView  ===> e : =$e")
        }
    }


    fun refresh(){
        // The listener gets this activity, so a refresh can reach its members.
        watch_list_refreshLayout.setOnRefreshListener(WatchListRefreshListener(this))
    }

    // The top bar's level, dan and honour dialogs.
    private fun UserTopBarClick1(view: View, activity: WatchListActivity): suspend CoroutineScope.(View?) -> Unit = { UserTopDanMessageAction(view).invoke() }

    /**
     * Each of these returns a suspend lambda of the shape Anko's coroutine onClick expects, and
     * passes the top-bar root view on to the dialog or action.
     */
    private fun UserTopBarClick2(view: View, activity: WatchListActivity): suspend CoroutineScope.(View?) -> Unit = { showUserTopDanDialog(view) }

    private fun UserTopBarClick3(view: View, activity: WatchListActivity): suspend CoroutineScope.(View?) -> Unit = { showHonorPointDialog(view) }
}
