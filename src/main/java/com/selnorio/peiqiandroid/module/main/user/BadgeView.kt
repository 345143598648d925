/*
 * Shows a user's medals as a vertical list of eight categories, each a horizontal row of nine
 * badge slots with a colored and a gray image. Every load re-reads the stored user, fetches the
 * medal list, writes the server values into the fixed badge table below, and pushes that table
 * into the outer adapter. Each category row's binder then chooses between showing its badges and
 * showing a placeholder. Tapping an owned badge plays a sound and opens a detail dialog; its use
 * button sends the badge id to the user-info update call, then broadcasts the badge as an event
 * and stores its id in shared preferences.
 */
package com.selnorio.peiqiandroid.module.main.user

import android.annotation.SuppressLint
import android.content.Context
import android.support.v7.widget.RecyclerView
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.renlalix.base_lib.base.DazzleAdapter
import com.renlalix.base_lib.base.dazzle
import com.renlalix.base_lib.base.toBpAdapter
import com.renlalix.base_lib.data.sp.putSpData
import com.renlalix.base_lib.event.sendEvent
import com.renlalix.base_lib.img.loadImage
import com.renlalix.base_lib.net.call
import com.renlalix.base_lib.net.load
import com.renlalix.base_lib.show.log.logi
import com.renlalix.base_lib.view.setShow
import com.renlalix.base_lib.view.showDialog
import com.selnorio.peiqiandroid.R
import com.selnorio.peiqiandroid.base.BaseView
import com.selnorio.peiqiandroid.model.BadgeData
import com.selnorio.peiqiandroid.model.UserBaseModel
import com.selnorio.peiqiandroid.service.ConnectApi
import com.selnorio.peiqiandroid.util.SoundPlayUtils
import com.selnorio.peiqiandroid.util.TextStyleUtil
import com.ppx.kotlin.utils.inject.inflate
import kotlinx.android.synthetic.main.badge_view.view.*
import kotlinx.android.synthetic.main.item_badge_view.view.*
import org.jetbrains.anko.dip
import org.jetbrains.anko.sdk25.coroutines.onClick

class BadgeView(context: Context) : BaseView(context){

    /**
     * Set by loadData; the use button in showBadgeDetail reads its userId, name and token, and
     * force-unwraps token, so loadData must have run first.
     */
    internal var userInfo: UserBaseModel? = null

    /**
     * The outer list index is medal type minus one and the inner index is level minus one, giving
     * eight types of nine levels each. Every ItemBadgeData starts with 0 as its last argument, so
     * every slot draws gray until the server marks it owned. The table is changed in place and
     * never rebuilt, so a flag set by an earlier load stays set unless a later response lists that
     * medal again.
     */
    private var badges: MutableList<BadgeData> = mutableListOf(
        BadgeData(
            1,
            "连续登陆",
            listOf(
                BadgeData.ItemBadgeData(100001, R.mipmap.dl_1, R.mipmap.dl_gray_1, 0),
                BadgeData.ItemBadgeData(100002, R.mipmap.dl_2, R.mipmap.dl_gray_2, 0),
                BadgeData.ItemBadgeData(100003, R.mipmap.dl_3, R.mipmap.dl_gray_3, 0),
                BadgeData.ItemBadgeData(100004, R.mipmap.dl_4, R.mipmap.dl_gray_4, 0),
                BadgeData.ItemBadgeData(100005, R.mipmap.dl_5, R.mipmap.dl_gray_5, 0),
                BadgeData.ItemBadgeData(100006, R.mipmap.dl_6, R.mipmap.dl_gray_6, 0),
                BadgeData.ItemBadgeData(100007, R.mipmap.dl_7, R.mipmap.dl_gray_7, 0),
                BadgeData.ItemBadgeData(100008, R.mipmap.dl_8, R.mipmap.dl_gray_8, 0),
                BadgeData.ItemBadgeData(100009, R.mipmap.dl_9, R.mipmap.dl_gray_9, 0))
            ),
        BadgeData(
            2,
            "连续闯关",
            listOf(
                BadgeData.ItemBadgeData(100001, R.mipmap.cg_1, R.mipmap.cg_gray_1, 0),
                BadgeData.ItemBadgeData(100002, R.mipmap.cg_2, R.mipmap.cg_gray_2, 0),
                BadgeData.ItemBadgeData(100003, R.mipmap.cg_3, R.mipmap.cg_gray_3, 0),
                BadgeData.ItemBadgeData(100004, R.mipmap.cg_4, R.mipmap.cg_gray_4, 0),
                BadgeData.ItemBadgeData(100005, R.mipmap.cg_5, R.mipmap.cg_gray_5, 0),
                BadgeData.ItemBadgeData(100006, R.mipmap.cg_6, R.mipmap.cg_gray_6, 0),
                BadgeData.ItemBadgeData(100007, R.mipmap.cg_7, R.mipmap.cg_gray_7, 0),
                BadgeData.ItemBadgeData(100008, R.mipmap.cg_8, R.mipmap.cg_gray_8, 0),
                BadgeData.ItemBadgeData(100009, R.mipmap.cg_9, R.mipmap.cg_gray_9, 0))
        ),
        BadgeData(
            3,
            "训练量",
            listOf(
                BadgeData.ItemBadgeData(100001, R.mipmap.lx_1, R.mipmap.lx_gray_1, 0),
                BadgeData.ItemBadgeData(100002, R.mipmap.lx_2, R.mipmap.lx_gray_2, 0),
                BadgeData.ItemBadgeData(100003, R.mipmap.lx_3, R.mipmap.lx_gray_3, 0),
                BadgeData.ItemBadgeData(100004, R.mipmap.lx_4, R.mipmap.lx_gray_4, 0),
                BadgeData.ItemBadgeData(100005, R.mipmap.lx_5, R.mipmap.lx_gray_5, 0),
                BadgeData.ItemBadgeData(100006, R.mipmap.lx_6, R.mipmap.lx_gray_6, 0),
                BadgeData.ItemBadgeData(100007, R.mipmap.lx_7, R.mipmap.lx_gray_7, 0),
                BadgeData.ItemBadgeData(100008, R.mipmap.lx_8, R.mipmap.lx_gray_8, 0),
                BadgeData.ItemBadgeData(100009, R.mipmap.lx_9, R.mipmap.lx_gray_9, 0))
        ),
        BadgeData(
            4,
            "学习时长",
            listOf(
                BadgeData.ItemBadgeData(100001, R.mipmap.xx_1, R.mipmap.xx_gray_1, 0),
                BadgeData.ItemBadgeData(100002, R.mipmap.xx_2, R.mipmap.xx_gray_2, 0),
                BadgeData.ItemBadgeData(100003, R.mipmap.xx_3, R.mipmap.xx_gray_3, 0),
                BadgeData.ItemBadgeData(100004, R.mipmap.xx_4, R.mipmap.xx_gray_4, 0),
                BadgeData.ItemBadgeData(100005, R.mipmap.xx_5, R.mipmap.xx_gray_5, 0),
                BadgeData.ItemBadgeData(100006, R.mipmap.xx_6, R.mipmap.xx_gray_6, 0),
                BadgeData.ItemBadgeData(100007, R.mipmap.xx_7, R.mipmap.xx_gray_7, 0),
                BadgeData.ItemBadgeData(100008, R.mipmap.xx_8, R.mipmap.xx_gray_8, 0),
                BadgeData.ItemBadgeData(100009, R.mipmap.xx_9, R.mipmap.xx_gray_9, 0))
        ),
        BadgeData(
            5,
            "连胜局",
            listOf(
                BadgeData.ItemBadgeData(100001, R.mipmap.ls_1, R.mipmap.ls_gray_1, 0),
                BadgeData.ItemBadgeData(100002, R.mipmap.ls_2, R.mipmap.ls_gray_2, 0),
                BadgeData.ItemBadgeData(100003, R.mipmap.ls_3, R.mipmap.ls_gray_3, 0),
                BadgeData.ItemBadgeData(100004, R.mipmap.ls_4, R.mipmap.ls_gray_4, 0),
                BadgeData.ItemBadgeData(100005, R.mipmap.ls_5, R.mipmap.ls_gray_5, 0),
                BadgeData.ItemBadgeData(100006, R.mipmap.ls_6, R.mipmap.ls_gray_6, 0),
                BadgeData.ItemBadgeData(100007, R.mipmap.ls_7, R.mipmap.ls_gray_7, 0),
                BadgeData.ItemBadgeData(100008, R.mipmap.ls_8, R.mipmap.ls_gray_8, 0),
                BadgeData.ItemBadgeData(100009, R.mipmap.ls_9, R.mipmap.ls_gray_9, 0))
        ),
        BadgeData(
            6,
            "总胜局",
            listOf(
                BadgeData.ItemBadgeData(100001, R.mipmap.zls_1, R.mipmap.zls_gray_1, 0),
                BadgeData.ItemBadgeData(100002, R.mipmap.zls_2, R.mipmap.zls_gray_2, 0),
                BadgeData.ItemBadgeData(100003, R.mipmap.zls_3, R.mipmap.zls_gray_3, 0),
                BadgeData.ItemBadgeData(100004, R.mipmap.zls_4, R.mipmap.zls_gray_4, 0),
                BadgeData.ItemBadgeData(100005, R.mipmap.zls_5, R.mipmap.zls_gray_5, 0),
                BadgeData.ItemBadgeData(100006, R.mipmap.zls_6, R.mipmap.zls_gray_6, 0),
                BadgeData.ItemBadgeData(100007, R.mipmap.zls_7, R.mipmap.zls_gray_7, 0),
                BadgeData.ItemBadgeData(100008, R.mipmap.zls_8, R.mipmap.zls_gray_8, 0),
                BadgeData.ItemBadgeData(100009, R.mipmap.zls_9, R.mipmap.zls_gray_9, 0))
        ),
        BadgeData(
            7,
            "连败局",
            listOf(
                BadgeData.ItemBadgeData(100001, R.mipmap.lb_1, R.mipmap.lb_gray_1, 0),
                BadgeData.ItemBadgeData(100002, R.mipmap.lb_2, R.mipmap.lb_gray_2, 0),
                BadgeData.ItemBadgeData(100003, R.mipmap.lb_3, R.mipmap.lb_gray_3, 0),
                BadgeData.ItemBadgeData(100004, R.mipmap.lb_4, R.mipmap.lb_gray_4, 0),
                BadgeData.ItemBadgeData(100005, R.mipmap.lb_5, R.mipmap.lb_gray_5, 0),
                BadgeData.ItemBadgeData(100006, R.mipmap.lb_6, R.mipmap.lb_gray_6, 0),
                BadgeData.ItemBadgeData(100007, R.mipmap.lb_7, R.mipmap.lb_gray_7, 0),
                BadgeData.ItemBadgeData(100008, R.mipmap.lb_8, R.mipmap.lb_gray_8, 0),
                BadgeData.ItemBadgeData(100009, R.mipmap.lb_9, R.mipmap.lb_gray_9, 0))
        ),
        BadgeData(
            8,
            "总对局",
            listOf(
                BadgeData.ItemBadgeData(100001, R.mipmap.zdj_1, R.mipmap.zdj_gray_1, 0),
                BadgeData.ItemBadgeData(100002, R.mipmap.zdj_2, R.mipmap.zdj_gray_2, 0),
                BadgeData.ItemBadgeData(100003, R.mipmap.zdj_3, R.mipmap.zdj_gray_3, 0),
                BadgeData.ItemBadgeData(100004, R.mipmap.zdj_4, R.mipmap.zdj_gray_4, 0),
                BadgeData.ItemBadgeData(100005, R.mipmap.zdj_5, R.mipmap.zdj_gray_5, 0),
                BadgeData.ItemBadgeData(100006, R.mipmap.zdj_6, R.mipmap.zdj_gray_6, 0),
                BadgeData.ItemBadgeData(100007, R.mipmap.zdj_7, R.mipmap.zdj_gray_7, 0),
                BadgeData.ItemBadgeData(100008, R.mipmap.zdj_8, R.mipmap.zdj_gray_8, 0),
                BadgeData.ItemBadgeData(100009, R.mipmap.zdj_9, R.mipmap.zdj_gray_9, 0))
        )
    )

    /**
     * First load when the view is created.
     */
    override fun initData() {
        loadData()
    }

    /**
     * Reloads on every show, so medals earned elsewhere appear when the user returns here.
     */
    override fun onShow() {
        super.onShow()
        loadData()
    }

    fun loadData(){
        // Re-reads the stored user each time; the request below force-unwraps the token and throws
        // if it is null.
        userInfo = UserBaseModel().reset(context)

        // The server's medal list is handled in the call lambda, which writes into the shared
        // badges table.
        load(ConnectApi::class.java).getallskin(userInfo?.userId, userInfo!!.token).call {
            it.data.medalList.forEach {medalItem ->
                it.logi("BadgeViewssss    medalItem $medalItem")
                // Worked example: a medal with type 3 and level 5 updates
                // badges[2].imgListData[4]. A type outside 1..8 or a level outside 1..9 throws an
                // IndexOutOfBoundsException. Slots the response does not mention keep their
                // current values.
                badges[medalItem.type - 1].imgListData[medalItem.level - 1].isHave = medalItem.isHave
                // Replaces the preset id with the server's medalId narrowed to Int; this is the id
                // the dialog later sends to updateuserinfo and stores under "showMedalId".
                badges[medalItem.type - 1].imgListData[medalItem.level - 1].badgeId = medalItem.medalId.toInt()
                badges[medalItem.type - 1].imgListData[medalItem.level - 1].name = medalItem.name
                badges[medalItem.type - 1].imgListData[medalItem.level - 1].level = medalItem.level
                badges[medalItem.type - 1].imgListData[medalItem.level - 1].introduction = medalItem.introduction
            }

            // Hands the same list back to the outer adapter, which re-runs the category binder so
            // each row recomputes between badges and placeholder; v and rv_badge are
            // force-unwrapped.
            v?.rv_badge!!.toBpAdapter().notifyDataSetChanged(badges)
        }

    }

    /**
     * Builds the screen from badge_view and configures the outer vertical list of categories.
     */
    override fun initView() = initContentView(R.layout.badge_view){
        rv_badge.dazzle {
            vertical()
            // Each category row inflates item_badge_view and sets up its own horizontal list once,
            // at inflation; the badges it shows arrive later from the category binder.
            line<BadgeData>{ ctx ->  inflate(ctx) { R.layout.item_badge_view }.apply {
                    rv_badge_horizontal.dazzle {
                        horizontal()
                        line<BadgeData.ItemBadgeData>{ ctx2 -> inflate(ctx2) { R.layout.item_item_badge_view } }.binder {item, index, data ->
                            item.onClick {
                                SoundPlayUtils.play(4)
                                if(data.isHave == 1)
                                    showBadgeDetail(data)
                            }
                            // isHave 0 shows the gray image and 1 shows the colored one; any other
                            // value sets no image in this binder.
                            when (data.isHave) {
                                0 -> {
                                    item.logi("data.badgeId isHave=0: ${data.badgeId}")
                                    item.findViewById<ImageView>(R.id.iv_item_item_badge).setImageResource(data.badgeGrayRes)
                                }
                                1 -> {
                                    item.logi("data.badgeId isHave=1: ${data.badgeId}")
                                    item.findViewById<ImageView>(R.id.iv_item_item_badge).setImageResource(data.badgeNormalRes)}
                            }
                        }
                        // The category binder below may push a DazzleAdapter.NullDataItem into
                        // this row instead of badges; nullView() is set on the same adapter.
                        nullView()
                    }
                }
            }.binder {item, index, data ->
                TextStyleUtil.setFont(item.context, item.findViewById<TextView>(R.id.tv_item_badge_name))
                item.findViewById<TextView>(R.id.tv_item_badge_name).text = data.badgeTitle

                //如果是空数据的情况
                var dataIsNull = false
                data.imgListData.forEach {
                    if (it.isHave == 1) {
                        dataIsNull = true
                    }
                }
                // Worked example: a category whose nine slots are all 0 shows the center image and
                // a single "暂无数据" placeholder instead of nine gray icons. If even one slot is 1,
                // the center image is hidden and all nine are shown, the owned one in color and
                // the rest gray.
                if (!dataIsNull) {
                    item.findViewById<ImageView>(R.id.iv_no_badge_center).setShow(true)
                    item.findViewById<RecyclerView>(R.id.rv_badge_horizontal).toBpAdapter().notifyDataSetChanged(listOf(DazzleAdapter.NullDataItem("暂无数据", R.mipmap.no_data)))
                } else {
                    item.findViewById<ImageView>(R.id.iv_no_badge_center).setShow(false)
                    item.findViewById<RecyclerView>(R.id.rv_badge_horizontal).toBpAdapter().notifyDataSetChanged(data.imgListData)
                }
            }
        }
    }

    /**
     * Opened only for owned badges, from the row click handler.
     */
    @SuppressLint("SetTextI18n")
    internal fun showBadgeDetail(data: BadgeData.ItemBadgeData) {
        val view = inflate(context) { R.layout.dialog_view_skin_detail }
        // The dialog is sized 600 by 750 dip, converted to pixels for the current screen, and is
        // given an empty callback.
        val dialog = view.showDialog(view.dip(600), view.dip(750), {})

        // Always uses the colored image, plus the name, level and introduction that loadData
        // copied from the server.
        view.findViewById<ImageView>(R.id.iv_skin_head).loadImage(data.badgeNormalRes)
        view.findViewById<TextView>(R.id.tv_skin_name).text = data.name
        view.findViewById<TextView>(R.id.tv_skin_level).text = "LV."+data.level.toString()
        view.findViewById<TextView>(R.id.tv_skin_introduction).text = data.introduction.toString()

        // The close icon and the cancel button both only dismiss, with no request made.
        view.findViewById<ImageView>(R.id.iv_dialog_skin_close).onClick {
            dialog.dismiss()
        }
        view.findViewById<Button>(R.id.btn_skin_cancel)
            .onClick {
                dialog.dismiss()
            }
        view.findViewById<Button>(R.id.btn_skin_use)
            .onClick {
                logi("SkinView         更新用户信息 userId:=== ${userInfo?.userId}  name :${userInfo?.name}   SkinId")
                // The request passes userId, name, two nulls, the badge id widened to Long, and
                // the force-unwrapped token; of the values passed, only the badge id comes from
                // the chosen badge.
                load(ConnectApi::class.java)
                    .updateuserinfo(
                        userInfo?.userId,
                        userInfo?.name,
                        null,
                        null,
                        data.badgeId.toLong(),
                        userInfo!!.token)
                    .call {
                            // These run only inside the response callback: the badge is posted as
                            // an event and its id is saved as "showMedalId".
                            it.sendEvent(data)
                            context.putSpData("showMedalId", data.badgeId.toLong())
                    }
                // Dismisses right after starting the request, without waiting for the reply; the
                // callback still runs later with the captured badge.
                dialog.dismiss()
            }
    }

}
