/*
 * Searches friends by name through ConnectApi.queryfriend and shows the results in a RecyclerView,
 * one page of pageSize rows at a time. initView inflates the layout, wires the search button and
 * registers the MyFriendData row layout and binder with the dazzle adapter. initData then loads
 * the saved user, runs a first query and attaches the pull-to-refresh and load-more listeners. The
 * search button, the refresh handler and the load-more handler all share list, pageNum and
 * friendName, so each one resets or advances them before it queries. An empty first page shows a
 * NullDataItem placeholder instead of rows.
 */
package com.selnorio.peiqiandroid.module.fight

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.EditText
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
import com.selnorio.peiqiandroid.R
import com.selnorio.peiqiandroid.base.BaseView
import com.selnorio.peiqiandroid.model.MyFriendData
import com.selnorio.peiqiandroid.model.UserBaseModel
import com.selnorio.peiqiandroid.service.ConnectApi
import com.ppx.kotlin.utils.inject.inflate
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import org.jetbrains.anko.sdk25.coroutines.onClick

class SearchFriendFightView(context: Context) : BaseView(context) {
    /**
     * Zero-based page index sent to queryfriend. A new search or a refresh sets it back to 0, and
     * only load-more increments it.
     */
    private var pageNum: Int = 0
    private var userInfo: UserBaseModel? = null
    /**
     * Rows currently shown. The first page replaces it and load-more appends to it. Its size is
     * compared with pageSize to decide whether another page is requested.
     */
    private var list = mutableListOf<MyFriendData>()
    private var pageSize: Int = 20
    /**
     * Only the search button changes this, so refresh and load-more repeat the last searched name.
     */
    private var friendName = ""

    override fun initView() {
        initContentView(R.layout.search_friend_fight_view) {
            val iv_search_fight_friend = findViewById<ImageView>(R.id.iv_search_fight_friend)
            iv_search_fight_friend.onClick {
                var name = findViewById<EditText>(R.id.et_search_fight_friend).text.toString()
                // The text is not trimmed, so input made only of spaces counts as a name and
                // starts a query.
                if (name != "" && findViewById<EditText>(R.id.et_search_fight_friend).text?.isNotEmpty()!!) {
                    friendName = findViewById<EditText>(R.id.et_search_fight_friend).text.toString()
                    // Going back to page 0 makes the new search replace the list rather than
                    // append to it.
                    pageNum = 0
                    loadData()
                } else {
                    Toast.makeText(this@SearchFriendFightView.context, "名字不能为空", Toast.LENGTH_SHORT).show()
                }
            }
            val rv_search_friend_fight = findViewById<RecyclerView>(R.id.rv_search_friend_fight)
            rv_search_friend_fight.dazzle {
                vertical()
                // register the item layout and binder for MyFriendData, one item per line
                val createView: DazzleAdapter.(Context) -> View = { context: Context ->
                    inflate(context) { R.layout.item_friend_fight_list_view }
                }
                line.put(MyFriendData::class.java, 1)
                // _createViews keeps a pair of creator and binder for each row type. Here the
                // creator goes in as the first element and any binder already stored is kept. The
                // block at 91 does the same for the binder, so the order of the two registrations
                // does not matter.
                if (_createViews.containsKey(MyFriendData::class.java)) {
                    _createViews.put(MyFriendData::class.java, Pair(createView, _createViews[MyFriendData::class.java]?.second))
                } else {
                    _createViews.put(MyFriendData::class.java, Pair(createView, null))
                }
                val bindView: DazzleAdapter.(View, Int, MyFriendData) -> Unit = { view, i, item ->
                    val iv_friend_fight = view.findViewById<ImageView>(R.id.iv_friend_fight).apply {
                        // The icon is hidden in every row.
                        setShow(false)
                    }
                    val tv_friend_fight_name = view.findViewById<TextView>(R.id.tv_friend_fight_name)
                            .apply {
                                text = "${item.friendName} | ${item.schoolName}"
                            }
                    val tv_friend_fight_dan_name = view.findViewById<TextView>(R.id.tv_friend_fight_dan_name)
                            .apply {
                                text = "段位：${item.danName}"
                            }
                    val tv_friend_fight_num = view.findViewById<TextView>(R.id.tv_friend_fight_num)
                            .apply {
                                // Turns the zero-based position into a 1-based number, so the
                                // first row shows 1.
                                text = "${i + 1}"
                            }
                    val tv_friend_fight_label = view.findViewById<TextView>(R.id.tv_friend_fight_label)
                            .apply {
                                text = "关注"
                            }
                    val iv_add_friend_fight = view.findViewById<ImageView>(R.id.iv_add_friend_fight)
                            .apply {
                                onClick {
                                    // Sends the current user's id and token with this row's
                                    // friendId. The toast is shown from the call callback.
                                    load(ConnectApi::class.java)
                                            .addfriend(userInfo?.userId, item.friendId, userInfo?.token)
                                            .call {
                                                Toast.makeText(this@SearchFriendFightView.context, "添加成功", Toast.LENGTH_SHORT).show()
                                            }
                                }
                            }
                }
                if (_createViews.containsKey(MyFriendData::class.java)) {
                    _createViews.put(MyFriendData::class.java, Pair(_createViews[MyFriendData::class.java]?.first, bindView))
                } else {
                    _createViews.put(MyFriendData::class.java, Pair(null, bindView))
                }

                nullView()
            }
        }
    }

    override fun initData() {
        // Must run before loadData, because the query sends userInfo's userId and token.
        userInfo = UserBaseModel().reset(context)
        loadData()
        // Uses v, so initView must already have inflated the layout. Otherwise the !! in refresh
        // throws.
        refresh()
    }

    fun loadData(){
        logi("SearchFriendFightView   ==>userId = ${userInfo?.userId} , friendName = $friendName")
        load(ConnectApi::class.java)
                .queryfriend(userInfo?.userId, friendName, pageNum, pageSize, userInfo?.token)
                .call {
                    // A first-page result replaces the shown rows.
                    list = it.data
                    var isData = false
                    // The !! throws if the view has not been inflated.
                    val rv_friend_fight_view = v?.findViewById<RecyclerView>(R.id.rv_search_friend_fight)!!
                    // isData is true when the page came back empty, and that selects the
                    // placeholder branch.
                    isData = it.data.isEmpty()
                    if (isData) {
                        rv_friend_fight_view.toBpAdapter.notifyDataSetChanged(listOf(DazzleAdapter.NullDataItem("暂无数据", R.mipmap.no_data))) }
                    else {
                        rv_friend_fight_view.toBpAdapter.notifyDataSetChanged(list)
                    }
                }
    }

    fun refresh(){
        v?.findViewById<SmartRefreshLayout>(R.id.search_friend_fight_refreshLayout)!!.setOnRefreshListener {
            logi("SearchFriendFightView   ============下拉刷新========>pageNum = $pageNum")
            pageNum = 0
            // The list is cleared at once, and the success callback then replaces it with the new
            // first page.
            list?.clear()
            load(ConnectApi::class.java)
                    .queryfriend(userInfo?.userId, friendName, pageNum, pageSize, userInfo?.token)
                    .call({ model ->
                        list = model.data
                        // finishRefresh is called on both success and error, so the refresh
                        // indicator always stops.
                        it.finishRefresh()
                        val rv_friend_fight_view = v?.findViewById<RecyclerView>(R.id.rv_search_friend_fight)!!
                        if (list.isEmpty()) {
                            rv_friend_fight_view.toBpAdapter.notifyDataSetChanged(listOf(DazzleAdapter.NullDataItem("暂无数据", R.mipmap.no_data)))
                        } else {
                            rv_friend_fight_view.toBpAdapter.notifyDataSetChanged(list)
                        }
                    }, { it.finishRefresh() })
        }
        v?.findViewById<SmartRefreshLayout>(R.id.search_friend_fight_refreshLayout)!!.setOnLoadMoreListener {
            logi("SearchFriendFightView   ============上拉加载更多========>pageNum = $pageNum")
            // If the list holds fewer than pageSize rows, no request is made. For example, a first
            // page of 13 rows stops here, while 20 rows lead to a request for page 1. The check
            // uses the whole list size, not the size of the last page.
            if (list.toMutableList().size < pageSize) {
                it.finishLoadMore()
            } else {
                // Incremented before the request, so the next page is fetched.
                pageNum++
                logi("SearchFriendFightView  ============上拉加载更多========> userId= ${userInfo?.userId} , friendName = $friendName,pageNum = $pageNum")
                load(ConnectApi::class.java)
                        .queryfriend(userInfo?.userId, friendName, pageNum, pageSize, userInfo?.token)
                        .call { model ->
                            it.finishLoadMore()
                            // The new page is appended and the whole list is passed to the
                            // adapter, so earlier rows stay visible.
                            list.addAll(model.data.toMutableList())
                            v?.findViewById<RecyclerView>(R.id.rv_search_friend_fight)!!.toBpAdapter.notifyDataSetChanged(list)
                        }
            }
        }
    }

}
