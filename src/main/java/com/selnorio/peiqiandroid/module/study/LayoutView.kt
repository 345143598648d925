/*
 * A BaseView screen that loads nothing and passes the study_layout_view layout to initContentView
 * with an empty setup block. It also holds a nullable user model and a video list, which start as
 * null and empty.
 */
package com.selnorio.peiqiandroid.module.study

import android.content.Context
import com.selnorio.peiqiandroid.R
import com.selnorio.peiqiandroid.base.BaseView
import com.selnorio.peiqiandroid.model.UserBaseModel
import com.selnorio.peiqiandroid.model.VideoListData

/**
 * 排版
 */
class LayoutView(
    context: Context
) : BaseView(context) {

    override fun initData() {
    }

    override fun initView() {
        initContentView(R.layout.study_layout_view) {

        }
    }
    private var userInfo: UserBaseModel? = null
    private var videos: List<VideoListData> = ArrayList()
}
