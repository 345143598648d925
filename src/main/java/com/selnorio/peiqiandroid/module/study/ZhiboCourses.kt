/*
 * Shows a vertical list of live courses, one row per ZhiboData, fetched from the course-list API.
 * loadData rebuilds the user model from the context, requests the list with its userId and token,
 * stores the result, and pushes it into the list's adapter. Loading runs from initData, on every
 * onShow and on a matching event string. onShow registers for events and onDestroy unregisters.
 * Tapping a row caches the course id and then opens ZhiboDetailActivity.
 */
package com.selnorio.peiqiandroid.module.study

import android.content.Context
import android.content.Intent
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
import com.selnorio.peiqiandroid.model.UserBaseModel
import com.selnorio.peiqiandroid.model.ZhiboData
import com.selnorio.peiqiandroid.service.ConnectApi
import com.selnorio.peiqiandroid.util.SoundPlayUtils
import com.ppx.kotlin.utils.inject.inflate
import kotlinx.android.synthetic.main.item_study_view.view.*
import kotlinx.android.synthetic.main.study_zhibo_view.view.*
import org.greenrobot.eventbus.Subscribe
import org.jetbrains.anko.sdk25.coroutines.onClick

class ZhiboCourses(
    context: Context
) : BaseView(context) {

    override fun initData() {
        loadData()
    }

    fun loadData() {
        // Rebuilding the model on each load means the request carries whatever userId and token
        // the context holds now.
        userInfo = UserBaseModel().reset(context)
        call(load(this,ConnectApi::class.java).getcourselist(userInfo?.userId,userInfo?.token)){

            logi("videos=" + data)

              zhiboCourses = data
            // The !! throws if v or the list is null, so the response must arrive after initView
            // has built the layout.
            v?.rv_zhibo_list!!.toBpAdapter().notifyDataSetChanged(zhiboCourses)

        }
    }
    override fun onShow() {
        super.onShow()
        //EventBus检测注册，通知检测key
        register(this)

        // view 显示时重新加载数据
        loadData()
    }

    //声明订阅者，接收事件方法
    @Subscribe
    fun onRefreshPage(str: String) {
        logi("refresh recommendView")
        // Only this exact string reloads the list; any other String event is logged and ignored.
        if (str == "refresh recommendView") {
            loadData()
        }
    }


   private var userInfo: UserBaseModel? = null
    private var zhiboCourses : List<ZhiboData> = ArrayList()
    override fun initView() {
        initContentView(R.layout.study_zhibo_view) {
            rv_zhibo_list.dazzle {

                vertical()

                line<ZhiboData>(1, { context.inflate { R.layout.item_study_view } }) { item, position, data ->
                   item.iv_item_zhibo_banner.loadImage(data.courseCover)
                    item.tv_item_zhibo_title.text = data.courseTitle
                    item.tv_item_zhibo_for.text = "适合水平：" + data.courseScope
                    item.tv_item_zhibo_target.text = "课程目标：" + data.courseTarget
                    item.onClick {
                        logi("initView Video = " + data.courseId)
                        SoundPlayUtils.play(4)
                        // The key joins this class name and the detail activity's name with "to"
                        // and adds "-data", so a lookup only matches if it builds the same string.
                        Cache.putCache("${this@ZhiboCourses.javaClass.name}to${ZhiboDetailActivity::class.java.name}-data", data.courseId)
                        this@ZhiboCourses.context.startActivity(Intent(this@ZhiboCourses.context,ZhiboDetailActivity::class.java))

                    }
                }
                nullView()
            }
        }
    }
    override fun onDestroy() {
        super.onDestroy()
        //关闭注册检测key
        unRegister(this)
    }
}
