/*
 * A BaseView screen with no data loading, whose initView hands the study_formulary_view layout to
 * initContentView with an empty block.
 */
package com.selnorio.peiqiandroid.module.study

import android.content.Context
import com.selnorio.peiqiandroid.R
import com.selnorio.peiqiandroid.base.BaseView

class FormularyView(
    context: Context
) : BaseView(context) {

    override fun initData() {

    }

    override fun initView() {
        initContentView(R.layout.study_formulary_view) {


        }
    }
}
