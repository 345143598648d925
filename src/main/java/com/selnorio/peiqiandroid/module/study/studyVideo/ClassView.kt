/*
 * Fetches the after-class problems for one video and lists them in a vertical RecyclerView.
 * initView inflates the layout and registers, for AfterClassProblem items, a layout factory and a
 * binder. initData loads the video info with the user's id, token and level, then sends either the
 * problem list or one no-data placeholder to that list. Tapping a row stores its problem in Cache
 * and starts VideoProblemActivity. initData's `!!` on the list lookup throws unless the layout is
 * already inflated.
 */
package com.selnorio.peiqiandroid.module.study.studyVideo

import android.content.Context
import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.renlalix.base_lib.base.DazzleAdapter
import com.renlalix.base_lib.base.dazzle
import com.renlalix.base_lib.base.toBpAdapter
import com.renlalix.base_lib.data.cache.Cache
import com.renlalix.base_lib.net.call
import com.renlalix.base_lib.net.load
import com.renlalix.base_lib.show.log.logi
import com.selnorio.peiqiandroid.R
import com.selnorio.peiqiandroid.base.BApplication
import com.selnorio.peiqiandroid.base.BaseView
import com.selnorio.peiqiandroid.model.AfterClassProblem
import com.selnorio.peiqiandroid.model.CRepModel
import com.selnorio.peiqiandroid.model.UserBaseModel
import com.selnorio.peiqiandroid.model.VideoinfoData
import com.selnorio.peiqiandroid.module.train.VideoProblemActivity
import com.selnorio.peiqiandroid.service.ConnectApi
import com.ppx.kotlin.utils.inject.inflate
import org.jetbrains.anko.sdk25.coroutines.onClick

/**
 * videoId may be null at construction, but a row tap asserts it non-null.
 */
class ClassView(context: Context,var videoId:Long?) : BaseView(context) {
    private var userInfo:UserBaseModel?=null
    /**
     * Starts empty and is replaced in full on each successful load.
     */
    private var problems = listOf<AfterClassProblem>()


    override fun initData() {
        userInfo= UserBaseModel().reset(context)
        // The level comes from BApplication.userDanMessage and may be null; the lambda receives
        // the parsed response.
        call(load(ConnectApi::class.java).videoinfo(userInfo?.userId,videoId,BApplication.userDanMessage?.level,userInfo?.token)){
            p:CRepModel<VideoinfoData>->
            problems = p.data.problemList.toMutableList()
            logi(p,"ClassView initData  problems = "+problems.size)
            // An empty result shows a single placeholder item with a message and image rather than
            // a blank list.
            if (problems.isEmpty()){
                v?.findViewById<RecyclerView>(R.id.rv_class)!!.toBpAdapter()
                        .notifyDataSetChanged(listOf(DazzleAdapter.NullDataItem("暂无数据",R.mipmap.no_data)))
            }else{
                v?.findViewById<RecyclerView>(R.id.rv_class)!!.toBpAdapter()
                        .notifyDataSetChanged(problems)
            }
        }
    }

    override fun initView() {
        initContentView(R.layout.class_view){
            findViewById<RecyclerView>(R.id.rv_class).dazzle {

                vertical(4)
                // register the item view creation and binding for AfterClassProblem
                line.put(AfterClassProblem::class.java, 1)
                val createView: DazzleAdapter.(Context) -> View = {parent->
                    parent.inflate({R.layout.item_class_view})
                }
                // Each class maps to a pair of create and bind functions; setting one half keeps
                // any half already registered.
                if (_createViews.containsKey(AfterClassProblem::class.java)){
                    _createViews.put(AfterClassProblem::class.java, Pair(createView, _createViews[AfterClassProblem::class.java]?.second))
                }else{
                    _createViews.put(AfterClassProblem::class.java, Pair(createView, null))
                }
                // Position 0 shows as question 1; the title must contain a `·` separator, so "A·B"
                // shows A and B in the two lower lines.
                val bindView: DazzleAdapter.(View, Int, AfterClassProblem) -> Unit = {item,position,data->
                    item.findViewById<TextView>(R.id.tv_item_class_title).text = "第${position+1}题"
                    val list = data.title.split("·").toList()
                    item.findViewById<TextView>(R.id.tv_item_class_second).text = list[0]
                    item.findViewById<TextView>(R.id.tv_item_class_thirdly).text = list[1]
                    item.onClick {
                        data.videoId=videoId!!
                        // The key joins this class's full name, "to", VideoProblemActivity's full
                        // name and "-data"; the problem is cached before the activity starts.
                        Cache.putCache("${this@ClassView.javaClass.name}to${VideoProblemActivity::class.java.name}-data",data)
                        this@ClassView.context.startActivity(Intent(this@ClassView.context, VideoProblemActivity::class.java))
                    }
                }
                if (_createViews.containsKey(AfterClassProblem::class.java)){
                    _createViews.put(AfterClassProblem::class.java, Pair(_createViews[AfterClassProblem::class.java]?.first, bindView))
                }else{
                    _createViews.put(AfterClassProblem::class.java, Pair(null, bindView))
                }
                nullView()
            }
        }
    }
}
