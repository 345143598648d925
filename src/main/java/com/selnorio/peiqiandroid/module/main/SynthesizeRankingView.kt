/*
 * Shows a ranking list in a RecyclerView and opens a user-detail dialog when a row is tapped.
 * initView inflates the layout and binds each RankingData row to its text views. initData and
 * onShow both call loadData, which reloads the stored user model, requests the ranking and pushes
 * the result into the list's adapter. Tapping a row sends a second request keyed by that row's
 * userId, inflates the dialog layout and fills its labels and images from the response. The row
 * click reads the userInfo that loadData set, so loadData must have run before a row can be
 * tapped.
 */
package com.selnorio.peiqiandroid.module.main

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.renlalix.base_lib.base.dazzle
import com.renlalix.base_lib.base.toBpAdapter
import com.renlalix.base_lib.net.call
import com.renlalix.base_lib.net.load
import com.renlalix.base_lib.show.log.logi
import com.renlalix.base_lib.view.showDialog
import com.selnorio.peiqiandroid.R
import com.selnorio.peiqiandroid.base.BaseView
import com.selnorio.peiqiandroid.model.RankingData
import com.selnorio.peiqiandroid.model.UserBaseModel
import com.selnorio.peiqiandroid.service.ConnectApi
import com.selnorio.peiqiandroid.util.VerdictDanUtil
import com.selnorio.peiqiandroid.util.setTextCoustomStyle
import com.ppx.kotlin.utils.inject.inflate
import org.jetbrains.anko.dip
import org.jetbrains.anko.sdk25.coroutines.onClick
import org.jetbrains.anko.textColorResource

/**
 * The role and type constructor values are passed unchanged into every rank request; because they
 * are vars, changing them takes effect at the next loadData.
 */
class SynthesizeRankingView(context: Context, var role: Int, var type: Int) : BaseView(context) {

    /**
     * Set on each loadData; the row-click handler reads its token and userId, so a tap always uses
     * the values from the most recent load.
     */
    private var userInfo: UserBaseModel? = null
    /**
     * Holds the last ranking response; it starts empty until the first request returns.
     */
    private var rankingData: List<RankingData> = ArrayList()


    override fun initData() {
        loadData()
    }

    fun loadData() {
        // The model is rebuilt from the context on every load rather than kept, so a token or user
        // change stored elsewhere is picked up on the next refresh.
        userInfo = UserBaseModel().reset(context)
        // The request sends the user id, role and type, the literal 1, the teacher id and the
        // token; teacherId and token are read with !!, so reset must return a model.
        load(ConnectApi::class.java)
            .rank(userInfo?.userId, role, type, 1, userInfo!!.teacherId, userInfo!!.token).call {
                // The response data is cast to List<RankingData> without a check, both for logging
                // and for storage on the next line.
                logi(this, "SynthesizeRankingView   data = ${(data as List<RankingData>)}")
                rankingData = data as List<RankingData>
                // The RecyclerView is looked up again from v on every response rather than stored,
                // so the layout from initView must already be inflated when the callback runs.
                v?.findViewById<RecyclerView>(R.id.rv_synthesize_ranking)!!.toBpAdapter()
                    .notifyDataSetChanged(rankingData)

            }
    }

    /**
     * Reloading here refreshes the ranking each time the view is shown again, not only when it is
     * first created.
     */
    override fun onShow() {
        super.onShow()
        logi(this, "SynthesizeRankingView  ========>onShow")
        loadData()

    }

    override fun initView() {
        initContentView(R.layout.synthesize_ranking_view) {
            findViewById<RecyclerView>(R.id.rv_synthesize_ranking).dazzle {
                vertical()
                // Binds each row: rank, name, level, honor points and a dan label, each written
                // into its own TextView.
                item<RankingData>(layoutID = { R.layout.item_ranking_content_view }) { item, i, data ->

                    item.findViewById<TextView>(R.id.tv_item_ranking).run {
                        text = data.rankNum.toString()
                        // Only ranks above 3 are greyed. For example, rankNum 4 gets c_666 while
                        // rankNum 3 stays c_black.
                        if (data.rankNum > 3) {
                            textColorResource = R.color.c_666
                        } else {
                            textColorResource = R.color.c_black
                        }
                    }

                    item.findViewById<TextView>(R.id.tv_item_ranking_name).text = data.name
                    item.findViewById<TextView>(R.id.tv_item_train_count).text = data.level.toString()
                    item.findViewById<TextView>(R.id.tv_item_study_count).text = data.honorPoint.toString()
                    // The numeric dan is turned into display text by VerdictDanUtil.verdictDan,
                    // the same conversion the dialog uses.
                    item.findViewById<TextView>(R.id.tv_item_fight_count).text = VerdictDanUtil.verdictDan(data.dan)


                    // Clicking a row loads that user's details and shows them in a dialog
                    item.onClick {
                        // The arguments are the viewer's token, the viewer's userId and the tapped
                        // row's userId, in that order.
                        load(ConnectApi::class.java)
                            .getrankuserinfo(
                                userInfo!!.token,
                                userInfo?.userId, data.userId
                            ).call {
                                logi(this, "排行旁数据 =====data = ${this@call.data}")
                                val view =
                                    this@SynthesizeRankingView.context.inflate { R.layout.dialog_view_user_detail }
                                // The dialog size is given as 680 by 750 dip, converted to pixels
                                // by view.dip. The empty trailing lambda adds no setup.
                                val dialog = view.showDialog(view.dip(680), view.dip(750)) { }
                                // The close icon and the OK button do the same thing: each simply
                                // dismisses the dialog.
                                view.findViewById<ImageView>(R.id.iv_dialog_user_close).onClick {
                                    dialog.dismiss()
                                }

                                view.findViewById<Button>(R.id.btn_dialog_user_ok).onClick {
                                    dialog.dismiss()
                                }

                                // Each label goes through setTextCoustomStyle with the context and
                                // the target TextView, which is found again by id.
                                view.findViewById<TextView>(R.id.tv_dialog_user_name).run {
                                    setTextCoustomStyle(
                                        this@SynthesizeRankingView.context,
                                        view.findViewById(R.id.tv_dialog_user_name),
                                        this@call.data.name
                                    )
                                }
                                // The level is shown with an "LV." prefix; a level of 5 becomes
                                // "LV.5".
                                view.findViewById<TextView>(R.id.tv_dialog_user_level).run {
                                    setTextCoustomStyle(
                                        this@SynthesizeRankingView.context,
                                        view.findViewById(R.id.tv_dialog_user_level),
                                        "LV.${this@call.data.level}"
                                    )
                                }
                                // school and teacher are dereferenced without null checks, so the
                                // response must include both objects.
                                view.findViewById<TextView>(R.id.tv_dialog_user_academy).run {
                                    setTextCoustomStyle(
                                        this@SynthesizeRankingView.context,
                                        view.findViewById(R.id.tv_dialog_user_academy),
                                        this@call.data.school.name
                                    )
                                }
                                view.findViewById<TextView>(R.id.tv_dialog_user_teacher_name).run {
                                    setTextCoustomStyle(
                                        this@SynthesizeRankingView.context,
                                        view.findViewById(R.id.tv_dialog_user_teacher_name),
                                        this@call.data.teacher.name
                                    )
                                }
                                // The dan label is converted through verdictDan, so it matches the
                                // text shown in the list row.
                                view.findViewById<TextView>(R.id.tv_dialog_user_detail_dan).run {
                                    setTextCoustomStyle(
                                        this@SynthesizeRankingView.context,
                                        view.findViewById(R.id.tv_dialog_user_detail_dan),
                                        VerdictDanUtil.verdictDan(this@call.data.dan)
                                    )
                                }

                                // Honor points are converted with toString and shown without a
                                // prefix.
                                view.findViewById<TextView>(R.id.tv_dialog_user_detail_point).run {
                                    setTextCoustomStyle(
                                        this@SynthesizeRankingView.context,
                                        view.findViewById(R.id.tv_dialog_user_detail_point),
                                        this@call.data.honorPoint.toString()
                                    )
                                }

                                // If skinProfile or its profileId is null, the image is left
                                // unset.
                                this@call.data?.skinProfile?.profileId?.let { profileId ->
                                    view.findViewById<ImageView>(R.id.iv_home_user).setImageResource(
                                        VerdictDanUtil.switchToProfileId(
                                            profileId.toInt()
                                        )
                                    )
                                }
                                // Same as the avatar: a null showMedal or medalId leaves the
                                // badge unset.
                                this@call.data?.showMedal?.medalId?.let { medalId ->
                                    view.findViewById<ImageView>(R.id.iv_dialog_user_detail_badge).setImageResource(
                                        VerdictDanUtil.switchToBadge(
                                            medalId.toInt()
                                        )
                                    )
                                }

                            }

                    }
                }
            }
        }
    }
}
