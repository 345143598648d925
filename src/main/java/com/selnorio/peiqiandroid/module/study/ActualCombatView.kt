/*
 * A BaseView screen that loads no data and passes the study_actual_combat layout to
 * initContentView with an empty setup block.
 */
package com.selnorio.peiqiandroid.module.study

import android.content.Context
import com.selnorio.peiqiandroid.R
import com.selnorio.peiqiandroid.base.BaseView

/**
 * 实战
 */
class ActualCombatView(
    context: Context
) : BaseView(context) {

    override fun initData() {
    }

    override fun initView() {
        initContentView(R.layout.study_actual_combat) {

        }
    }

}
