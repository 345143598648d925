/*
 * Wires up the main screen once its root view exists: calling this (View) -> Unit with the root
 * applies fonts, attaches click handlers and fills the swappable areas. Most handlers forward to
 * MianView methods and read userInfo or userInfoData when clicked, not at setup, so data loaded
 * later is still used. The match-score and ranking handlers build their own dialogs from inflated
 * layouts. Views held by MianView (skinView, boardView, badgeView and the two ranking views) are
 * shown by emptying a container and adding the chosen view, because an Android view may have only
 * one parent.
 */
package com.selnorio.peiqiandroid.module.main

import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.TextView

import com.renlalix.base_lib.view.showDialog
import com.renlalix.base_lib.view.showNoCancelDialog
import com.selnorio.peiqiandroid.R
import com.selnorio.peiqiandroid.util.SoundPlayUtils
import com.selnorio.peiqiandroid.util.TextStyleUtil
import com.ppx.kotlin.utils.inject.inflate

import org.jetbrains.anko.dip
import org.jetbrains.anko.sdk25.coroutines.onClick
import org.jetbrains.anko.toast

/**
 * Holds only the MianView reference; all work happens in invoke, which the caller runs with the
 * inflated main layout.
 */
internal class MianViewInitView1(private val mianView: MianView) : (View) -> Unit {

    override fun invoke(root: View) {
        // The three radio buttons get the same font as the rank labels, while the user name gets
        // the separate ancient font.
        TextStyleUtil.setFont(root.context, root.findViewById<TextView>(R.id.tv_home_hardwork_today_rank))
        TextStyleUtil.setFont(root.context, root.findViewById<TextView>(R.id.tv_home_today_rank))
        TextStyleUtil.setFont(root.context, root.findViewById<RadioButton>(R.id.rb_home_skin))
        TextStyleUtil.setFont(root.context, root.findViewById<RadioButton>(R.id.rb_home_board))
        TextStyleUtil.setFont(root.context, root.findViewById<RadioButton>(R.id.rb_home_badge))
        TextStyleUtil.setAncientFont(root.context, root.findViewById<TextView>(R.id.tv_home_user_head_name))

        val userVip: ImageView = root.findViewById<ImageView>(R.id.iv_user_vip)
        userVip.onClick {
            // Any open acceptVipDialog is closed before remindVipPast runs; if the field is null,
            // only the reminder runs.
            mianView.acceptVipDialog?.dismiss()
            mianView.remindVipPast()
        }

        root.findViewById<ImageView>(R.id.iv_set).onClick {
            mianView.showSetDialogView(mianView.context, mianView.userInfo)
        }

        root.findViewById<ImageView>(R.id.iv_pc_button).onClick {
            mianView.showPCDialog()
        }

        root.findViewById<ImageView>(R.id.iv_coor_button).onClick {
            mianView.showCoorDialog(mianView.userInfo)
        }

        root.findViewById<ImageView>(R.id.iv_msg_button).onClick {
            mianView.showMsgDialog(mianView.userInfo)
        }

        root.findViewById<RelativeLayout>(R.id.rly_zuoti).onClick {
            // Passes null when userInfoData has not been loaded yet.
            mianView.showZuotiPingceDialog(mianView.userInfoData?.problemScore)
        }

        root.findViewById<RelativeLayout>(R.id.rly_duiju).onClick {
            SoundPlayUtils.play(4)
            // Read once per click, so the dialog shows the score as it was when it opened.
            val matchScore = mianView.userInfoData?.matchScore
            inflate(mianView.context) { R.layout.dialog_duiju_pingce }
                .also { v ->
                    var dialog = showDialog(v, v.context.dip(688), v.context.dip(800)) {}
                    // The sentinel string is shown split over two lines; any other value is shown
                    // as is, and a null score leaves the TextView empty.
                    if (matchScore == "暂无评分") {
                        v.findViewById<TextView>(R.id.iv_dialog_duiju_score).text = "暂无\n评分"
                    } else {
                        v.findViewById<TextView>(R.id.iv_dialog_duiju_score).text = matchScore
                    }
                    v.findViewById<Button>(R.id.iv_dialog_duiju_go).onClick {
                        dialog.dismiss()
                    }
                    v.findViewById<Button>(R.id.iv_dialog_duiju_pingce_go).onClick {
                        // With the sentinel score the button only shows a toast and the dialog
                        // stays open; otherwise it closes the dialog.
                        if (matchScore == "暂无评分") {
                            mianView.context.toast("暂无评分")
                        } else {
                            dialog.dismiss()
                        }
                    }
                    v.findViewById<ImageView>(R.id.iv_dialog_duiju_close).onClick {
                        dialog.dismiss()
                    }
                }
        }

        root.findViewById<RelativeLayout>(R.id.rly_peiqi_ranking).onClick {
            SoundPlayUtils.play(4)
            inflate(mianView.context) { R.layout.dialog_ranking }
                .also { v ->
                    var dialog = showNoCancelDialog(v, v.context.dip(660),
                        v.context.dip(1100)) {}
                    v.findViewById<ImageView>(R.id.iv_dialog_ranking_close).onClick {
                        // the ranking views are shared, so detach them before the dialog goes
                        v.findViewById<LinearLayout>(R.id.lly_ranking).removeAllViews()
                        dialog.dismiss()
                    }
                    // The freshly inflated container is cleared, and the first ranking view is
                    // shown by default to match the first tab.
                    v.findViewById<LinearLayout>(R.id.lly_ranking).removeAllViews()
                    v.findViewById<LinearLayout>(R.id.lly_ranking).addView(mianView.totalHardRankingView1.view)
                    // Switching tabs swaps the shared ranking view inside the same container;
                    // other ids leave the container unchanged.
                    v.findViewById<RadioGroup>(R.id.rg_peiqi_ranking)
                        .setOnCheckedChangeListener { _, checkedId: Int ->
                            when (checkedId) {
                                R.id.rb_ranking1 -> {
                                    v.findViewById<LinearLayout>(R.id.lly_ranking).removeAllViews()
                                    v.findViewById<LinearLayout>(R.id.lly_ranking)
                                        .addView(mianView.totalHardRankingView1.view)
                                }

                                R.id.rb_ranking2 -> {
                                    v.findViewById<LinearLayout>(R.id.lly_ranking).removeAllViews()
                                    v.findViewById<LinearLayout>(R.id.lly_ranking)
                                        .addView(mianView.totalHardRankingView2.view)
                                }

                            }
                        }
                }
        }



        // The skin view is attached first as the default, matching the skin tab; the container is
        // emptied before adding, because a view may have only one parent.
        root.findViewById<RelativeLayout>(R.id.lly_home_bottom).removeAllViews()
        root.findViewById<RelativeLayout>(R.id.lly_home_bottom).addView(mianView.skinView.view)
        // Each tab empties the bottom container and then adds its own view, so only one of skin,
        // board or badge is attached at a time. Checked ids not listed here leave the container
        // unchanged.
        root.findViewById<RadioGroup>(R.id.rg_home_button)
            .setOnCheckedChangeListener { _, checkedId: Int ->
                when (checkedId) {
                    R.id.rb_home_skin -> {
                        root.findViewById<RelativeLayout>(R.id.lly_home_bottom).removeAllViews()
                        root.findViewById<RelativeLayout>(R.id.lly_home_bottom).addView(mianView.skinView.view)
                    }
                    R.id.rb_home_board -> {
                        root.findViewById<RelativeLayout>(R.id.lly_home_bottom).removeAllViews()
                        root.findViewById<RelativeLayout>(R.id.lly_home_bottom).addView(mianView.boardView.view)
                    }

                    R.id.rb_home_badge -> {
                        root.findViewById<RelativeLayout>(R.id.lly_home_bottom).removeAllViews()
                        root.findViewById<RelativeLayout>(R.id.lly_home_bottom).addView(mianView.badgeView.view)
                    }

                }
            }


    }


}
