/*
 * Displays a ranking list in a RecyclerView and, when a row is tapped, a dialog with details about
 * that user. loadData fetches the list from ConnectApi.rank using this view's filters and the
 * stored user's credentials. It runs from initData and again on every onShow, so the list is
 * refetched each time the view is shown. initView registers an item layout and a binder for
 * RankingData in the adapter's _createViews map. The refresh looks up rv_ranking through v, so the
 * content view built in initView must already exist when a response arrives.
 */
package com.selnorio.peiqiandroid.module.main

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.renlalix.base_lib.base.DazzleAdapter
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
 * role, type and time are mutable and are read on every loadData call, so changing them before the
 * next onShow changes what the next fetch asks for.
 */
class PeiqiRankingView(context: Context, var role: Int, var type: Int, var time: Int) : BaseView(context) {
    /**
     * Rebuilt at the start of every load and also read by the row click handler, which therefore
     * uses whichever user was loaded most recently.
     */
    private var userInfo : UserBaseModel? = null
    private var rankingData: List<RankingData> = ArrayList()

    override fun initData() {
        loadData()
    }

    fun loadData(){
        // reset(context) is called again on each load, so credentials are read fresh rather than
        // cached from the first call.
        userInfo = UserBaseModel().reset(context)
        load(ConnectApi::class.java).rank(userInfo?.userId, role, type, time, userInfo!!.teacherId, userInfo!!.token).call {
            logi("PeiqiRankingView   data = $data")
            rankingData = data
            // Replaces the whole adapter data set with the new list instead of merging it with the
            // old one.
            v?.findViewById<RecyclerView>(R.id.rv_ranking)!!.toBpAdapter().notifyDataSetChanged(rankingData)
        }

    }

    override fun onShow() {
        super.onShow()
        logi("PeiqiRankingView    ======> onShow")
        loadData()
    }

    override fun initView() {
        initContentView(R.layout.ranking_content_view){
            findViewById<RecyclerView>(R.id.rv_ranking).dazzle {
                vertical()

                // item view for RankingData rows, one per line
                val createView: DazzleAdapter.(Context) -> View = { it.inflate { R.layout.item_ranking_content_view } }
                line.put(RankingData::class.java, 1)
                // Keeps any binder already stored as the second element of the pair, so only the
                // view factory is set here.
                if (_createViews.containsKey(RankingData::class.java)) {
                    _createViews.put(RankingData::class.java, Pair(createView, _createViews[RankingData::class.java]?.second))
                } else {
                    _createViews.put(RankingData::class.java, Pair(createView, null))
                }

                // binder for RankingData rows, kept beside the item view
                val bindView: DazzleAdapter.(View, Int, RankingData) -> Unit = { item, _, data ->
                    val tvRanking = item.findViewById<TextView>(R.id.tv_item_ranking)
                    tvRanking.text = data.rankNum.toString()

                    if (data.rankNum>3) {
                        // Ranks above 3 get the c_666 colour and ranks 1 to 3 get black; for
                        // example, rank 4 is shown in c_666 and rank 3 in black.
                        item.findViewById<TextView>(R.id.tv_item_ranking).textColorResource = R.color.c_666

                    }else {
                        item.findViewById<TextView>(R.id.tv_item_ranking).textColorResource = R.color.c_black
                    }
                    item.findViewById<TextView>(R.id.tv_item_ranking_name).text = data.name
                    item.findViewById<TextView>(R.id.tv_item_train_count).text = data.todayTrainNum.toString()
                    item.findViewById<TextView>(R.id.tv_item_study_count).text = (data.todayLearnDuration/60).toString()
                    item.findViewById<TextView>(R.id.tv_item_fight_count).text = data.todayMatchNum.toString()
                    item.onClick {
                        // The request sends the viewer's token and userId along with the tapped
                        // row's userId.
                        load(ConnectApi::class.java).getrankuserinfo(
                                userInfo!!.token, userInfo?.userId, data.userId)
                                .call {
                                    // A fresh dialog layout is inflated on each tap, and apply
                                    // makes the findViewById calls below search that inflated
                                    // view.
                                    this@PeiqiRankingView.context.inflate { R.layout.dialog_view_user_detail }.apply {
                                        // The dialog is sized 680 by 750 dip.
                                        val dialog = showDialog(dip(680), dip(750)) {}
                                        // The close icon and the OK button both only dismiss the
                                        // dialog.
                                        findViewById<ImageView>(R.id.iv_dialog_user_close).onClick { dialog.dismiss() }
                                        findViewById<Button>(R.id.btn_dialog_user_ok).onClick { dialog.dismiss() }

                                        // Each text field passes the same TextView as localbiaodi,
                                        // with its display string as channeled.
                                        findViewById<TextView>(R.id.tv_dialog_user_name).setTextCoustomStyle(context = this@PeiqiRankingView.context,localbiaodi = findViewById(R.id.tv_dialog_user_name),channeled = this@call.data.name)
                                        findViewById<TextView>(R.id.tv_dialog_user_level).setTextCoustomStyle(context = this@PeiqiRankingView.context,localbiaodi = findViewById(R.id.tv_dialog_user_level),channeled = "LV.${this@call.data.level}")
                                        findViewById<TextView>(R.id.tv_dialog_user_academy).setTextCoustomStyle(context = this@PeiqiRankingView.context,localbiaodi = findViewById(R.id.tv_dialog_user_academy),channeled = this@call.data.school.name)
                                        findViewById<TextView>(R.id.tv_dialog_user_teacher_name).setTextCoustomStyle(context = this@PeiqiRankingView.context,localbiaodi = findViewById(R.id.tv_dialog_user_teacher_name),channeled = this@call.data.teacher.name)
                                        // The numeric dan value is turned into display text
                                        // through VerdictDanUtil.verdictDan before it is shown.
                                        findViewById<TextView>(R.id.tv_dialog_user_detail_dan).setTextCoustomStyle(context = this@PeiqiRankingView.context,localbiaodi = findViewById(R.id.tv_dialog_user_detail_dan),channeled = VerdictDanUtil.verdictDan(this@call.data.dan))
                                        findViewById<TextView>(R.id.tv_dialog_user_detail_point).setTextCoustomStyle(context = this@PeiqiRankingView.context,localbiaodi = findViewById(R.id.tv_dialog_user_detail_point),channeled = this@call.data.honorPoint.toString())
                                        // The !! requires skinProfile and its profileId to be
                                        // present; the id is converted to Int and mapped to a
                                        // drawable resource.
                                        findViewById<ImageView>(R.id.iv_home_user).setImageResource(VerdictDanUtil.switchToProfileId(this@call.data?.skinProfile?.profileId!!.toInt()))
                                        findViewById<ImageView>(R.id.iv_dialog_user_detail_badge).setImageResource(VerdictDanUtil.switchToBadge(this@call.data?.showMedal?.medalId!!.toInt()))
                                    }
                                }
                    }
                }
                // Mirrors the earlier merge, keeping the stored view factory as the first element,
                // so the registration blocks can run in either order and still leave both parts in
                // place.
                if (_createViews.containsKey(RankingData::class.java)) {
                    _createViews.put(RankingData::class.java, Pair(_createViews[RankingData::class.java]?.first, bindView))
                } else {
                    _createViews.put(RankingData::class.java, Pair(null, bindView))
                }
            }
        }
    }
}
