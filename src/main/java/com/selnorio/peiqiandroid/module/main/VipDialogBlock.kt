/*
 * Shows a VIP purchase dialog whose layout depends on the school id of owner.userInfoData. The id
 * "50" selects one layout. Any other id, or a null anywhere in the safe-call chain, selects the
 * other layout. Each branch writes the expiry text only when owner.vipOutTime is nonzero. It
 * stores the shown non-cancelable dialog in owner.acceptVipDialog so its close icon can dismiss it
 * later. Each plan button writes vipType, and sometimes vipMonth, on owner and then calls
 * owner.showPayTypeBottomView, so owner holds the chosen plan when that call runs.
 */
package com.selnorio.peiqiandroid.module.main

import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.renlalix.base_lib.view.showNoCancelDialog
import com.selnorio.peiqiandroid.R
import com.selnorio.peiqiandroid.util.DateUtil
import com.selnorio.peiqiandroid.util.SoundPlayUtils
import com.ppx.kotlin.utils.inject.inflate
import kotlinx.coroutines.experimental.CoroutineScope
import org.jetbrains.anko.dip
import org.jetbrains.anko.sdk25.coroutines.onClick

/**
 * vip 弹框
 */
internal class VipDialogBlock(private val owner: MianView) {

    /**
     * Uses the same suspend CoroutineScope.(View?) signature as Anko's coroutine onClick, so it
     * can be passed directly as a click handler.
     */
    val handler: suspend CoroutineScope.(view: View?) -> Unit = {
        SoundPlayUtils.play(4)
        when (owner.userInfoData?.school?.schoolId) {
            "50" -> {
                // A null userInfoData, school or schoolId makes the when subject null, which falls
                // to the else branch.
                val tvLayout = owner.context.inflate { R.layout.dialog_new_vip_ours }

                // When vipOutTime is 0, the layout keeps its own text.
                if (owner.vipOutTime != 0L) {
                    val tv = tvLayout.findViewById<TextView>(R.id.tv_home_vip_end_time_ours)
                    // DateUtil.longToTime formats the stored vipOutTime value for the message.
                    tv?.text = "您的会员于${DateUtil.longToTime(owner.vipOutTime)}到期\n本账号在手机、平板、电脑端全通用"
                }
                // The dialog is stored on owner rather than kept in a local, because the close
                // click runs later and dismisses it through that field.
                owner.acceptVipDialog = tvLayout.showNoCancelDialog(tvLayout.dip(688), tvLayout.dip(800)) { }
                tvLayout.findViewById<ImageView>(R.id.iv_dialog_new_vip_close_ours).onClick {
                    owner.acceptVipDialog!!.dismiss()
                }
                tvLayout.findViewById<Button>(R.id.btn_new_month_vip_ours).onClick {//会员一个月功能
                    // Both fields are assigned before showPayTypeBottomView, so owner holds this
                    // plan when that call runs.
                    owner.vipType = 3
                    owner.vipMonth = 1
                    owner.showPayTypeBottomView()
                }
                tvLayout.findViewById<Button>(R.id.btn_new_half_year_vip_ours).onClick {//会员半年功能
                    owner.vipType = 3
                    owner.vipMonth = 6
                    owner.showPayTypeBottomView()
                }
                // Only vipType is set here, so vipMonth keeps whatever value owner already held.
                tvLayout.findViewById<Button>(R.id.btn_new_one_year_vip_ours).onClick {//会员一年功能
                    owner.vipType = 6
                    owner.showPayTypeBottomView()
                }
                // Only vipType is changed before the payment view is shown.
                tvLayout.findViewById<Button>(R.id.btn_free_vip).onClick {//免费会员功能
                    owner.vipType = 4
                    owner.showPayTypeBottomView()
                }


                tvLayout.findViewById<Button>(R.id.btn_rule_vip).onClick {//会员规则
                }
            }
            else -> {
                val tvLayout = owner.context.inflate { R.layout.dialog_new_vip }

                // Same zero check as the other branch, but the message has no leading prefix.
                if (owner.vipOutTime != 0L) {
                    val tv = tvLayout.findViewById<TextView>(R.id.tv_home_vip_end_time)
                    tv?.text = "${DateUtil.longToTime(owner.vipOutTime)}到期\n本账号在手机、平板、电脑端全通用"
                }
                owner.acceptVipDialog = tvLayout.showNoCancelDialog(tvLayout.dip(688), tvLayout.dip(800)) { }
                tvLayout.findViewById<ImageView>(R.id.iv_dialog_new_vip_close).onClick {
                    owner.acceptVipDialog!!.dismiss()
                }
                // The season, half-year and one-year buttons all use vipType 2 and differ only in
                // vipMonth: 3, 6 and 12.
                tvLayout.findViewById<Button>(R.id.btn_new_season_vip).onClick {//季度会员功能

                    owner.vipType = 2
                    owner.vipMonth = 3
                    owner.showPayTypeBottomView()
                }
                tvLayout.findViewById<Button>(R.id.btn_new_half_year_vip).onClick {//会员半年功能
                    owner.vipType = 2
                    owner.vipMonth = 6
                    owner.showPayTypeBottomView()
                }
                tvLayout.findViewById<Button>(R.id.btn_new_one_year_vip).onClick {//会员一年功能
                    owner.vipType = 2
                    owner.vipMonth = 12
                    owner.showPayTypeBottomView()
                }

                // Only vipType is set, so owner.vipMonth stays as it was.
                tvLayout.findViewById<Button>(R.id.btn_study_card_new_vip).onClick {//学习卡会员
                    owner.vipType = 5
                    owner.showPayTypeBottomView()
                }


            }
        }

    }
}
