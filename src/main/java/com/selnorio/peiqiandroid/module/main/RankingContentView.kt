/*
 * Builds a ranking panel by inflating a layout with a tab strip and a pager and linking the two.
 * It fills the pager with three PeiqiRankingView pages that share role and type but get 1, 2 and 3
 * as their last argument. RankingTabTitle is passed to initAdapter with those pages.
 */
package com.selnorio.peiqiandroid.module.main

import android.content.Context
import android.support.design.widget.TabLayout
import android.support.v4.view.ViewPager
import com.renlalix.base_lib.view.initAdapter
import com.selnorio.peiqiandroid.R
import com.selnorio.peiqiandroid.base.BaseView

class RankingContentView(context: Context, var role: Int, var type: Int) :
    BaseView(context) {

    override fun initData() {

    }

    override fun initView() {
        initContentView(R.layout.dialog_ranking_content_view) {
            // The tabs are linked before the adapter exists; TabLayout follows the pager's adapter
            // changes and rebuilds its tabs once it is set.
            this.findViewById<TabLayout>(R.id.tb_layout_ranking).setupWithViewPager(this.findViewById(R.id.vp_ranking))
            // Page order sets the pairing, so the page built with 1 sits at position 0.
            this.findViewById<ViewPager>(R.id.vp_ranking)
                .initAdapter(
                    arrayOf(
                        PeiqiRankingView(
                            this.context,
                            role,
                            type,
                            1
                        ).view,
                        PeiqiRankingView(this.context, role, type, 2).view,
                        PeiqiRankingView(this.context, role, type, 3).view
                    ), RankingTabTitle
                )
        }
    }
}
