/*
 * Shows one category of problems, fetched page by page from queryproblemv2 using the category's
 * typeDan and type plus the isRight filter, in a RecyclerView inside a SmartRefreshLayout.
 * initView registers how ProblemTypeData rows are inflated and bound. initData loads the user
 * model, fetches page 0 and then attaches the pull-to-refresh and load-more listeners. All three
 * fetch paths share pageNum and problemTypeDataList, and each hands the whole list to the adapter,
 * or a placeholder item when a fresh page is empty. Tapping a row passes it to
 * ClassifyTypeProblemActivity through Cache, and a String event posted on EventBus while the view
 * is registered can trigger a reload from page 0.
 */
package com.selnorio.peiqiandroid.module.train

import android.content.Context
import android.content.Intent
import android.view.View
import com.renlalix.base_lib.base.DazzleAdapter
import com.renlalix.base_lib.base.dazzle
import com.renlalix.base_lib.base.toBpAdapter
import com.renlalix.base_lib.data.cache.Cache
import com.renlalix.base_lib.event.register
import com.renlalix.base_lib.event.unRegister
import com.renlalix.base_lib.img.loadImage
import com.renlalix.base_lib.net.call
import com.renlalix.base_lib.net.load
import com.renlalix.base_lib.show.log.logi
import com.selnorio.peiqiandroid.R
import com.selnorio.peiqiandroid.base.BaseView
import com.selnorio.peiqiandroid.model.ProblemTypeData
import com.selnorio.peiqiandroid.model.RightProblemTypeData
import com.selnorio.peiqiandroid.model.UserBaseModel
import com.selnorio.peiqiandroid.service.ConnectApi
import com.ppx.kotlin.utils.inject.inflate
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import kotlinx.android.synthetic.main.classify_type_problem_view.view.*
import kotlinx.android.synthetic.main.item_classify_type_view.view.*
import org.greenrobot.eventbus.Subscribe
import org.jetbrains.anko.sdk25.coroutines.onClick

class ClassifyTypeProblemView(context: Context, classsifyClassdata:RightProblemTypeData, isRight:Int) : BaseView(context) {

    private var userInfo: UserBaseModel? = null

    /**
     * Sent as the filter in every query and copied into the gradingType of a tapped item.
     */
    var isRight: Int

    var classsifyClassdata: RightProblemTypeData

    /**
     * Holds every item loaded so far. Page-0 loads replace it and load-more appends to it, and the
     * load-more check depends on its size.
     */
    private var problemTypeDataList: MutableList<ProblemTypeData> = ArrayList()

    /**
     * Zero-based page index sent to the API. loadData and pull-to-refresh reset it to 0, and only
     * load-more increments it.
     */
    private var pageNum = 0

    private var pageSize = 20

    init {
        this.classsifyClassdata = classsifyClassdata
        this.isRight = isRight
    }

    override fun initView() {
        initContentView(R.layout.classify_type_problem_view){
            logi("ClassifyTypeProblemView  =============>initView")
            rv_classify_type.dazzle{
                vertical (3)
                val createItemView: DazzleAdapter.(Context) -> View = { it.inflate { R.layout.item_classify_type_view } }
                // register the item view factory for ProblemTypeData, keeping any binder already set
                line.put(ProblemTypeData::class.java, 1)
                if (_createViews.containsKey(ProblemTypeData::class.java)) {
                    _createViews[ProblemTypeData::class.java] = Pair(createItemView, _createViews[ProblemTypeData::class.java]?.second)
                } else {
                    _createViews[ProblemTypeData::class.java] = Pair(createItemView, null)
                }

                // Binds one row: it loads the problem image by problemId with a default
                // placeholder, picks the star icon from data.isRight (1 green, -1 gray, 0 yellow,
                // while any other value sets no image) and wires the tap handler.
                val bindItemView: DazzleAdapter.(View, Int, ProblemTypeData) -> Unit = { item, position, data ->
                    item.iv_classify_type.loadImage("http://video.chessclass.example/problem_images/${data.problemId}.png", R.mipmap.img_small_chess)

                    when(data.isRight){
                        1 -> {
                            item.iv_item_classify_star.setImageResource(R.mipmap.icon_green_five_star)
                        }
                        -1 -> {
                            item.iv_item_classify_star.setImageResource(R.mipmap.icon_gray_five_star)
                        }
                        0 -> {

                            item.iv_item_classify_star.setImageResource(R.mipmap.icon_yellow_five_star)
                        }
                    }

                    item.onClick {
                        // The tapped item is changed in place, taking its position, skipType 1 and
                        // this view's isRight as gradingType. It is then stored in Cache under a
                        // key built from this view's and the activity's class names. The Intent
                        // carries no extras, so the item reaches the activity only through that
                        // cache entry.
                        data.currentIndex = position
                        data.skipType = 1
                        data.gradingType = isRight
                        Cache.putCache("${this@ClassifyTypeProblemView::class.java.name}to${ClassifyTypeProblemActivity::class.java.name}-data", data)
                        this@ClassifyTypeProblemView.context.startActivity(Intent(this@ClassifyTypeProblemView.context, ClassifyTypeProblemActivity::class.java))

                    }
                }
                // register the item binder for ProblemTypeData, keeping any view factory already set
                @Suppress("UNCHECKED_CAST")
                if (_createViews.containsKey(ProblemTypeData::class.java)) {
                    _createViews[ProblemTypeData::class.java] = Pair(_createViews[ProblemTypeData::class.java]?.first, bindItemView as DazzleAdapter.(View, Int, Any) -> Unit)
                } else {
                    _createViews[ProblemTypeData::class.java] = Pair(null, bindItemView as DazzleAdapter.(View, Int, Any) -> Unit)
                }
                nullView()

            }

        }
    }

    override fun initData() {
        // userInfo must be set before loadData, which dereferences it with !!. refresh only
        // attaches listeners, so it can run after the first request has been sent.
        userInfo = UserBaseModel().reset(context)

        logi("ClassifyTypeProblemView  =============>initData")


        loadData()

        refresh()
    }

    override fun onShow() {
        super.onShow()
        // Registers for EventBus each time the view is shown; onDestroy unregisters.
        register()
    }

    /**
     * Starts over from page 0 and clears the accumulated list before requesting, so a reload never
     * mixes with older pages.
     */
    fun loadData() {
        pageNum = 0
        problemTypeDataList.clear()

        logi("ClassifyTypeProblemListActivity  参数 ${userInfo!!.userId}" +
                "  typeDan = ${classsifyClassdata.typeDan}" +
                " type = ${classsifyClassdata.type}")

        load(ConnectApi::class.java).queryproblemv2(userInfo!!.userId, classsifyClassdata.typeDan, classsifyClassdata.type, isRight, pageNum, pageSize, userInfo?.token )
                .call {
                    // The response list becomes the field itself, so later load-more pages are
                    // appended to this same list object.
                    problemTypeDataList = it.data as MutableList<ProblemTypeData>
                    if (it.data.isEmpty()){
                        // An empty first page shows a single NullDataItem placeholder while the
                        // field stays empty. A later load-more then sees 0 < 20 and only finishes
                        // without fetching.
                        v?.rv_classify_type!!.toBpAdapter().notifyDataSetChanged(listOf(DazzleAdapter.NullDataItem("暂无数据", R.mipmap.no_data)))
                    }else{
                        v?.rv_classify_type!!.toBpAdapter().notifyDataSetChanged(problemTypeDataList)
                    }
                }
    }

    fun refresh(){

        //下拉刷新
        v?.findViewById<SmartRefreshLayout>(R.id.classify_problem_list_refreshLayout)?.setOnRefreshListener {
            logi("ClassifyTypeProblemListActivity   ============下拉刷新========>pageNum = $pageNum: problemeErrorDataList : ${problemTypeDataList.size} ")
            pageNum = 0
            problemTypeDataList.clear()
            load(ConnectApi::class.java).queryproblemv2(userInfo!!.userId, classsifyClassdata.typeDan, classsifyClassdata.type, isRight, pageNum, pageSize, userInfo?.token )
                    .call({ model ->
                        problemTypeDataList = model.data as MutableList<ProblemTypeData>
                        // Refresh is finished in both the success and the error callback, so the
                        // spinner stops either way. On error the list stays cleared and the
                        // adapter is not updated.
                        it.finishRefresh()
                        if (problemTypeDataList.isEmpty()){
                            v?.rv_classify_type!!.toBpAdapter().notifyDataSetChanged(listOf(DazzleAdapter.NullDataItem("暂无数据", R.mipmap.no_data)))
                        }else{
                            v?.rv_classify_type!!.toBpAdapter().notifyDataSetChanged(problemTypeDataList)

                        }
                    }, { it.finishRefresh() })
        }

        //        上拉加载更多
        v?.findViewById<SmartRefreshLayout>(R.id.classify_problem_list_refreshLayout)?.setOnLoadMoreListener {
            logi("ClassifyTypeProblemListActivity   ============上拉加载更多========>pageNum = $pageNum: problemeErrorDataList : ${problemTypeDataList.size}")

            // The accumulated list is compared with the size of all pages requested so far, so a
            // short or empty last page ends loading.
            // After a first page of 12 items, 12 < 20, so no request is made and loading just
            // finishes.
            if (problemTypeDataList.size < (pageNum + 1) * pageSize) {
                it.finishLoadMore()
            } else {
                // With a full page 0 of 20 items, 20 < 20 is false, so pageNum becomes 1 and page
                // 1 is requested. Another full page brings the list to 40, and the next check (40
                // < 40) requests page 2.
                pageNum += 1
                load(ConnectApi::class.java).queryproblemv2(userInfo!!.userId, classsifyClassdata.typeDan, classsifyClassdata.type, isRight, pageNum, pageSize, userInfo?.token )
                        .call { model ->

                            it.finishLoadMore()
                            // New rows are appended and the whole accumulated list is passed to
                            // the adapter again.
                            problemTypeDataList.addAll(model.data.toMutableList())

                            v?.rv_classify_type!!.toBpAdapter().notifyDataSetChanged(problemTypeDataList)
                        }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the register call in onShow.
        unRegister()
    }

    /**
     * Receives any String posted on EventBus while the view is registered. Only an exact match
     * with the expected text reloads from page 0; other strings are just logged.
     */
    @Subscribe
    fun onRefreshPage(str: String) {
        logi("刷新未做页面   ====>Str = $str")
        if (str == "刷新未做页面") {
            loadData()
        }

    }
}
