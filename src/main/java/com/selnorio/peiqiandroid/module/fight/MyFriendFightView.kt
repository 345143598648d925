/*
 * Shows a paged, pull-to-refresh list of the current user's friends, where each row offers a
 * challenge, and opens a dialog to pick a match length and send a game request. initData builds
 * userInfo and wires the refresh and load-more listeners, and onShow fetches the first page
 * through loadData. All three fetch paths call querymyfriend and push results into the
 * RecyclerView adapter, sharing pageNum and list. An empty first page shows a placeholder item
 * instead of rows.
 */
package com.selnorio.peiqiandroid.module.fight

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import com.renlalix.base_lib.base.DazzleAdapter
import com.renlalix.base_lib.base.dazzle
import com.renlalix.base_lib.base.toBpAdapter
import com.renlalix.base_lib.net.call
import com.renlalix.base_lib.net.load
import com.renlalix.base_lib.show.log.logi
import com.renlalix.base_lib.view.setShow
import com.renlalix.base_lib.view.showDialog
import com.selnorio.peiqiandroid.R
import com.selnorio.peiqiandroid.base.BaseView
import com.selnorio.peiqiandroid.model.MyFriendData
import com.selnorio.peiqiandroid.model.UserBaseModel
import com.selnorio.peiqiandroid.service.ConnectApi
import com.selnorio.peiqiandroid.util.setTextCoustomStyle1
import com.ppx.kotlin.utils.inject.inflate
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import org.jetbrains.anko.dip
import org.jetbrains.anko.sdk25.coroutines.onClick

class MyFriendFightView(context: Context) : BaseView(context) {
    /**
     * Index of the last page loaded, counted from 0. loadData and pull-to-refresh reset it, and
     * load-more advances it only after a page arrives.
     */
    private var pageNum = 0//页数
    private var pageSize = 20 //一页记录数
    /**
     * All rows loaded so far. It is replaced on first-page loads and appended to by load-more, and
     * its size drives the end-of-data check.
     */
    private var list = mutableListOf<MyFriendData>()

    override fun initView() {
        initContentView(R.layout.my_friend_fight_view) {
            findViewById<RecyclerView>(R.id.rv_my_friend_fight)!!.dazzle {
                vertical()
                item<MyFriendData> {
                    create {
                        inflate(it) { R.layout.item_friend_fight_list_view }
                    }
                    replace { view, i, item ->
                        view.findViewById<ImageView>(R.id.iv_add_friend_fight)!!.setShow(false)
                        view.findViewById<TextView>(R.id.tv_friend_fight_label)!!.text = "挑战"
                        view.findViewById<TextView>(R.id.tv_friend_fight_name)!!.text = "${item.friendName} | ${item.schoolName}"
                        view.findViewById<TextView>(R.id.tv_friend_fight_dan_name)!!.text = "段位：${item.danName}"
                        // The label shows the adapter position plus one, so the third row reads 3.
                        view.findViewById<TextView>(R.id.tv_friend_fight_num)!!.text = "${i + 1}"
                        // Each bind installs a fresh handler that captures this row's item, so a
                        // recycled view opens the dialog for the friend it currently shows.
                        view.findViewById<ImageView>(R.id.iv_friend_fight)!!.onClick {
                            showBaseTimeFriendFight(item)
                        }
                    }
                }
                nullView()
            }
        }
    }

    /**
     * Builds the dialog and defaults the selection to the 5-minute option. The three option images
     * then act as a radio group over the local rule.
     */
    private fun showBaseTimeFriendFight(item: MyFriendData) {
        val layout = inflate(context) {
            R.layout.dialog_friend_fight_view
        }
        val dialog = showDialog(layout, layout.dip(690), layout.dip(730)) {

        }
        // The click lambdas below capture this value, so the OK handler sends whichever option was
        // tapped last. For example, tapping the 15-minute image sets 2.
        var rule = 1//比赛规则，1：5分钟，2：15分钟，3：30分钟
        layout.findViewById<ImageView>(R.id.iv_dialog_friend_fight_selected_5)!!.setShow(true)
        layout.findViewById<TextView>(R.id.tv_dialog_friend_fight_name_5)!!.setTextCoustomStyle1("5分钟") {

        }
        layout.findViewById<TextView>(R.id.tv_dialog_friend_fight_name_15)!!.setTextCoustomStyle1("15分钟") {

        }
        layout.findViewById<TextView>(R.id.tv_dialog_friend_fight_name_30)!!.setTextCoustomStyle1("30分钟") {

        }

        // Each option handler sets rule, shows its own selected marker and hides the other two, so
        // after any tap exactly one marker is visible.
        layout.findViewById<ImageView>(R.id.iv_dialog_friend_fight_normal_5)!!.onClick {
            rule = 1
            layout.findViewById<ImageView>(R.id.iv_dialog_friend_fight_selected_5)!!.setShow(true)
            layout.findViewById<ImageView>(R.id.iv_dialog_friend_fight_selected_15)!!.setShow(false)
            layout.findViewById<ImageView>(R.id.iv_dialog_friend_fight_selected_30)!!.setShow(false)
        }
        layout.findViewById<ImageView>(R.id.iv_dialog_friend_fight_normal_15)!!.onClick {
            rule = 2
            layout.findViewById<ImageView>(R.id.iv_dialog_friend_fight_selected_15)!!.setShow(true)
            layout.findViewById<ImageView>(R.id.iv_dialog_friend_fight_selected_5)!!.setShow(false)
            layout.findViewById<ImageView>(R.id.iv_dialog_friend_fight_selected_30)!!.setShow(false)
        }
        layout.findViewById<ImageView>(R.id.iv_dialog_friend_fight_normal_30)!!.onClick {
            rule = 3
            layout.findViewById<ImageView>(R.id.iv_dialog_friend_fight_selected_30)!!.setShow(true)
            layout.findViewById<ImageView>(R.id.iv_dialog_friend_fight_selected_5)!!.setShow(false)
            layout.findViewById<ImageView>(R.id.iv_dialog_friend_fight_selected_15)!!.setShow(false)
        }
        layout.findViewById<Button>(R.id.btn_dialog_friend_fight_cancel)!!.onClick {
            dialog.dismiss()
        }
        layout.findViewById<Button>(R.id.btn_dialog_friend_fight_ok)!!.onClick {
            // The dialog is dismissed inside the response callback, so it stays open until that
            // handler runs.
            load(ConnectApi::class.java).applygame(userInfo?.userId, item.friendId, rule, userInfo?.token).call {
               val toast= Toast.makeText(context, "申请发送成功。", Toast.LENGTH_SHORT)
                toast.show()
                dialog.dismiss()
            }
        }
    }

    /**
     * Set in initData and read by every request for userId and token. It stays null until initData
     * has run.
     */
    private var userInfo: UserBaseModel? = null
    override fun initData() {
        userInfo=UserBaseModel().reset(context)
        logi("MyFriendFightView   ==>initData ")
        // refresh only installs listeners and fetches nothing itself. The first page arrives when
        // onShow calls loadData.
        refresh()
    }

    fun loadData() {
        logi("MyFriendFightView   loadData==>userId${userInfo?.userId} ")
        pageNum = 0
        load(ConnectApi::class.java).querymyfriend(userInfo?.userId, "", pageNum, pageSize, userInfo?.token).call {
            // This replaces the list rather than appending to it, so every time the view is shown
            // it starts over from the first page.
            list = it.data
            // An empty page is swapped for a single NullDataItem, so the adapter shows the no-data
            // item rather than a blank list.
            if (it.data.isEmpty()) {
                v?.findViewById<RecyclerView>(R.id.rv_my_friend_fight)!!.toBpAdapter().notifyDataSetChanged(listOf(DazzleAdapter.NullDataItem("暂无数据", R.mipmap.no_data)))
            } else
                v?.findViewById<RecyclerView>(R.id.rv_my_friend_fight)!!.toBpAdapter().notifyDataSetChanged(list)
        }
    }

    override fun onShow() {
        super.onShow()
        logi("MyFriendFightView   ==>onShow ")
        loadData()
    }

    /**
     * Registers the two listeners on the refresh layout. v must already hold the inflated content,
     * because the `!!` throws otherwise.
     */
    fun refresh() {
        v?.findViewById<SmartRefreshLayout>(R.id.my_friend_fight_refreshLayout)!!.setOnRefreshListener { refreshLayout ->
            logi("MyFriendFightView   ============下拉刷新========>pageNum = $pageNum")
            pageNum = 0
            // Cleared before the request goes out. On success it is replaced by the new page, and
            // both the success and failure callbacks stop the refresh spinner.
            list.clear()
            load(ConnectApi::class.java).querymyfriend(userInfo?.userId, "", pageNum, pageSize, userInfo?.token).call({
                list = it.data
                refreshLayout.finishRefresh()
                if (list.isEmpty()) {
                    v?.findViewById<RecyclerView>(R.id.rv_my_friend_fight)?.toBpAdapter()!!.notifyDataSetChanged(listOf(DazzleAdapter.NullDataItem("暂无数据", R.mipmap.no_data)))
                } else v?.findViewById<RecyclerView>(R.id.rv_my_friend_fight)?.toBpAdapter()!!.notifyDataSetChanged(list)
            }, { refreshLayout.finishRefresh() })
        }
        v?.findViewById<SmartRefreshLayout>(R.id.my_friend_fight_refreshLayout)!!.setOnLoadMoreListener { refreshLayout ->
            logi("MyFriendFightView   ============上拉加载更多========>pageNum = $pageNum")
            // Fewer rows than the loaded pages would fill means the last page was already short, so
            // there is nothing more to fetch: stop the spinner without a request. For example, 12
            // rows < 20 ends paging here.
            if (list.size < (pageNum + 1) * pageSize) {
                refreshLayout.finishLoadMore()
            } else {
                // Pages count from 0, so the second request asks for page 1. The counter moves
                // only after the page arrives.
                load(ConnectApi::class.java).querymyfriend(userInfo?.userId, "", pageNum + 1, pageSize, userInfo?.token).call {
                    pageNum += 1
                    refreshLayout.finishLoadMore()
                    // Appends the new page, so the next load-more check uses the grown size
                    // against the advanced counter. After pages 0 and 1 with 40 rows, 40 < 40 is
                    // false, so page 2 is requested.
                    list.addAll(it.data)
                    // The adapter receives the whole accumulated list, not just the page that was
                    // fetched.
                    v?.findViewById<RecyclerView>(R.id.rv_my_friend_fight)!!.toBpAdapter().notifyDataSetChanged(list)
                }
            }
        }
    }
}
