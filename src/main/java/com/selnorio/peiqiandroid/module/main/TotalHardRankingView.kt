/*
 * Builds a two-tab ranking panel in which selecting a tab swaps which child view fills one shared
 * content container. Both child views are created lazily and reused across switches; the first is
 * attached while the layout is set up. The tab callbacks are registered before notifyAny runs on
 * the tab row.
 */
package com.selnorio.peiqiandroid.module.main

import android.content.Context
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout

import com.renlalix.base_lib.view.setShow
import com.selnorio.peiqiandroid.R
import com.selnorio.peiqiandroid.base.BaseView
import com.ppx.kotlin.utils.inject.notifyAny
import com.ppx.kotlin.utils.inject.radio

/**
 * 理科排行榜 总榜单
 */
class TotalHardRankingView(context: Context, var role: Int) : BaseView(context){

    /**
     * Both children get the same role and differ only in the third argument, 1 or 2; the second
     * view is built only when its tab's select callback first runs.
     */
    val synthesizeRankingView by lazy { SynthesizeRankingView(context, role, 1) }
    val rankingContentView by lazy { RankingContentView(context, role, 2) }

    override fun initView() {
        initContentView(R.layout.total_hard_ranking_view){
            val layoutRankingContent = findViewById<LinearLayout>(R.id.lly_ranking_content)

            // Clearing first keeps the container holding one child, since adding a view that still
            // has a parent throws IllegalStateException.
            layoutRankingContent.removeAllViews()
            findViewById<LinearLayout>(R.id.lly_ranking_content).addView(synthesizeRankingView.view)

            val llTab = findViewById<LinearLayout>(R.id.lly_ranking_content_tab)

            // first lambda hides the tab's indicator, second shows it and swaps in the tab's content
            radio(llTab.findViewById<RelativeLayout>(R.id.ll_tab1), {
                findViewById<ImageView>(R.id.iv_ranking_tab1).setShow(false)
            }, {
                findViewById<ImageView>(R.id.iv_ranking_tab1).setShow(true)

                // Each lazy view is a single reused instance, so it must be detached before it is
                // added again on a later switch.
                this@initContentView.findViewById<LinearLayout>(R.id.lly_ranking_content).removeAllViews()
                this@initContentView.findViewById<LinearLayout>(R.id.lly_ranking_content).addView(synthesizeRankingView.view)
            })

            radio(llTab.findViewById<RelativeLayout>(R.id.ll_tab2), {
                findViewById<ImageView>(R.id.iv_ranking_tab2).setShow(false)
            }, {
                findViewById<ImageView>(R.id.iv_ranking_tab2).setShow(true)

                this@initContentView.findViewById<LinearLayout>(R.id.lly_ranking_content).removeAllViews()
                this@initContentView.findViewById<LinearLayout>(R.id.lly_ranking_content).addView(rankingContentView.view)
            })

            // This comes last so that both tabs' callbacks already exist when it runs.
            notifyAny(llTab, 0)
        }

    }

    override fun initData() {

    }
}
