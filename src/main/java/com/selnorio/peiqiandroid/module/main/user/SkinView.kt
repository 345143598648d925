/*
 * Shows two groups of nine skins as a vertical list of horizontal rows, drawing each skin in gray
 * until it is unlocked. loadData reloads the user, fetches every skin profile and marks a local
 * slot as obtained when the user's dan level reaches that profile's level, copying the server
 * fields into the slot by position. It then refreshes the outer adapter, which passes each group's
 * items on to its inner row. Tapping an obtained skin opens a detail dialog whose "use" button
 * saves the choice on the server, sends an event and stores the id in shared preferences. Event
 * delivery runs from onShow until onDestroy.
 */
package com.selnorio.peiqiandroid.module.main.user

import android.content.Context
import com.renlalix.base_lib.base.dazzle
import com.renlalix.base_lib.base.toBpAdapter
import com.renlalix.base_lib.data.sp.putSpData
import com.renlalix.base_lib.event.register
import com.renlalix.base_lib.event.sendEvent
import com.renlalix.base_lib.event.unRegister
import com.renlalix.base_lib.net.call
import com.renlalix.base_lib.net.load
import com.renlalix.base_lib.show.log.logi
import com.renlalix.base_lib.view.showDialog
import com.selnorio.peiqiandroid.R
import com.selnorio.peiqiandroid.base.BApplication
import com.selnorio.peiqiandroid.base.BaseView
import com.selnorio.peiqiandroid.model.AllSkinModel
import com.selnorio.peiqiandroid.model.UserBaseModel
import com.selnorio.peiqiandroid.model.UserDanMessageData
import com.selnorio.peiqiandroid.service.ConnectApi
import com.selnorio.peiqiandroid.util.SoundPlayUtils
import com.ppx.kotlin.utils.inject.inflate
import kotlinx.android.synthetic.main.dialog_view_skin_detail.view.*
import kotlinx.android.synthetic.main.item_item_skin_view.view.*
import kotlinx.android.synthetic.main.item_skin_view.view.*
import kotlinx.android.synthetic.main.skin_view.view.*
import org.greenrobot.eventbus.Subscribe
import org.jetbrains.anko.dip
import org.jetbrains.anko.sdk25.coroutines.onClick

class SkinView(context : Context) : BaseView(context){

    override fun initData() {
        loadData()
    }

    /**
     * Reloaded at the start of each loadData; showSkinDetail later reads its userId, name and
     * token for the update request.
     */
    private var userInfo: UserBaseModel ? = null
    /**
     * Fixed 18-slot catalogue that server profiles are matched to by position, not by id. Every
     * slot starts with isObtain false, so it shows its gray image until loadData unlocks it.
     */
    private var skinList =  mutableListOf(
            AllSkinModel(1, listOf(
                    AllSkinModel.SkinModel(100001, R.mipmap.skin_man_1, R.mipmap.skin_man_1_gray,R.drawable.man_1_1, false),
                    AllSkinModel.SkinModel(100002, R.mipmap.skin_man_2, R.mipmap.skin_man_2_gray,R.drawable.man_2_1, false),
                    AllSkinModel.SkinModel(100003, R.mipmap.skin_man_3, R.mipmap.skin_man_3_gray,R.drawable.man_3_1, false),
                    AllSkinModel.SkinModel(100004, R.mipmap.skin_man_4, R.mipmap.skin_man_4_gray,R.drawable.man_4_1, false),
                    AllSkinModel.SkinModel(100005, R.mipmap.skin_man_5, R.mipmap.skin_man_5_gray,R.drawable.man_5_1, false),
                    AllSkinModel.SkinModel(100006, R.mipmap.skin_man_6, R.mipmap.skin_man_6_gray,R.drawable.man_6_1, false),
                    AllSkinModel.SkinModel(100007, R.mipmap.skin_man_7, R.mipmap.skin_man_7_gray,R.drawable.man_7_1, false),
                    AllSkinModel.SkinModel(100008, R.mipmap.skin_man_8, R.mipmap.skin_man_8_gray,R.drawable.man_8_1, false),
                    AllSkinModel.SkinModel(100009, R.mipmap.skin_man_9, R.mipmap.skin_man_9_gray,R.drawable.man_9_1, false)
            )),
            AllSkinModel(2, listOf(
                    AllSkinModel.SkinModel(100010, R.mipmap.skin_man_10, R.mipmap.skin_man_10_gray,R.drawable.woman_1_1, false),
                    AllSkinModel.SkinModel(100011, R.mipmap.skin_man_11, R.mipmap.skin_man_11_gray,R.drawable.woman_2_1, false),
                    AllSkinModel.SkinModel(100012, R.mipmap.skin_man_12, R.mipmap.skin_man_12_gray,R.drawable.woman_3_1,false),
                    AllSkinModel.SkinModel(100013, R.mipmap.skin_man_13, R.mipmap.skin_man_13_gray,R.drawable.woman_4_1, false),
                    AllSkinModel.SkinModel(100014, R.mipmap.skin_man_14, R.mipmap.skin_man_14_gray,R.drawable.woman_5_1, false),
                    AllSkinModel.SkinModel(100015, R.mipmap.skin_man_15, R.mipmap.skin_man_15_gray,R.drawable.woman_6_1, false),
                    AllSkinModel.SkinModel(100016, R.mipmap.skin_man_16, R.mipmap.skin_man_16_gray,R.drawable.woman_7_1, false),
                    AllSkinModel.SkinModel(100017, R.mipmap.skin_man_17, R.mipmap.skin_man_17_gray,R.drawable.woman_8_1, false),
                    AllSkinModel.SkinModel(100018, R.mipmap.skin_man_18, R.mipmap.skin_man_18_gray,R.drawable.woman_9_1, false)
            )))

    /**
     * Any UserDanMessageData event triggers a full reload, so a level change unlocks newly reached
     * skins.
     */
    @Subscribe
    fun onSkinEvent(userDanMessage: UserDanMessageData){
        logi(this, "onSkinEvent "+userDanMessage)
        loadData()
    }

    override fun onShow() {
        super.onShow()
        register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        unRegister(this)
    }

    fun loadData() {
        userInfo = UserBaseModel().reset(context)

        // The token is read with !!, so userInfo must be non-null here, while userId is passed
        // through as it is.
        load(ConnectApi::class.java).getallskin(userInfo?.userId, userInfo!!.token).call(){
            logi(it,"userDanMessage "+ BApplication.userDanMessage)
            // Without a dan message nothing is unlocked and the list is not refreshed, so the rows
            // keep what they last showed.
            if(BApplication.userDanMessage?.dan == null){
                return@call
            }
            // first 9 profiles belong to the first skin group, the rest to the second
            for (i in 0 until it.data.skinProfileList.size){
                val dataItem = it.data.skinProfileList[i]
                logi(it,"dataItem level "+dataItem.level)
                // Unlocks when the user's level is at least the profile's level. For example, a
                // user at level 5 unlocks profiles of level 3 and 5 but not level 7. Nothing here
                // sets isObtain back to false, so a slot stays unlocked for the life of this view.
                if(BApplication.userDanMessage!!.level >= dataItem.level){
                    // Worked mapping: i = 12 picks skinList[1].itemSkinList[3], the slot created
                    // with id 100013.
                    val model = if(i < 9){
                        skinList[0].itemSkinList[i]
                    }else{
                        skinList[1].itemSkinList[i - 9]
                    }
                    model.isObtain = true
                    // Overwrites the catalogue id with the server profileId as an Int.
                    // showSkinDetail later sends this value as the chosen skin id.
                    model.id = dataItem.profileId.toInt()
                    model.name = dataItem.name
                    model.level = dataItem.level
                    model.price = dataItem.price
                    model.introduction = dataItem.introduction
                }
            }
            // Rebinding the outer list makes each row's bind push its group into the inner
            // horizontal adapter.
            v?.rv_skin!!.toBpAdapter().notifyDataSetChanged(skinList)

        }

    }

    override fun initView() {
        initContentView(R.layout.skin_view){
            // Outer list: one row per AllSkinModel group, and each row holds its own horizontal
            // list of that group's skins.
            rv_skin.dazzle {
                vertical()
                create<AllSkinModel> {
                    forView { parent ->
                        parent.inflate { R.layout.item_skin_view }.apply {
                            item_skin_horizontal.dazzle {
                                horizontal()
                                create<AllSkinModel.SkinModel> {
                                    forView{
                                        it.inflate { R.layout.item_item_skin_view }
                                    }
                                    // y is the inflated item view and z its SkinModel. The click
                                    // sound plays on every tap, but only obtained skins open the
                                    // detail dialog.
                                    bind{x,y,z ->
                                        y.onClick {
                                            SoundPlayUtils.play(4)
                                            if(z.isObtain){
                                                showSkinDetail(z)
                                            }
                                        }

                                        if(z.isObtain){
                                            y.iv_item_item_skin.setImageResource(z.skinUrl)
                                        }else{
                                            y.iv_item_item_skin.setImageResource(z.skinUrlGray)
                                        }

                                    }

                                }
                            }
                        }
                    }
                    // Each outer row hands its group's nine skins to the inner adapter created
                    // above.
                    bind{x,y,z ->
                        y.item_skin_horizontal.toBpAdapter().notifyDataSetChanged(z.itemSkinList)
                    }
                    lineConfig { 1 }
                }
            }
        }
    }

    private fun showSkinDetail(data : AllSkinModel.SkinModel){
        context.inflate { R.layout.dialog_view_skin_detail }.apply {
            // Shows the inflated detail layout as a 600 x 750 dip dialog; the returned handle is
            // used by the three close buttons below.
            val dialog = showDialog(this, dip(600), dip(750)){}

                    iv_skin_head.setImageResource(data.skinUrl)
                    tv_skin_name.setText(data.name)
                    // Renders the level as, for example, "LV.3".
                    tv_skin_level.setText("LV.${data.level}")
                    tv_skin_introduction.setText("${data.introduction}")

            iv_dialog_skin_close.onClick { dialog.dismiss() }

            btn_skin_cancel.onClick {
                dialog.dismiss()
            }
            // The dialog closes before the request is sent. Only a successful call sends the event
            // with the chosen skin and saves skinProfileId locally.
            btn_skin_use.onClick{
                logi("SkinView         更新用户信息 userId:=== ${userInfo?.userId}  name :${userInfo?.name}   SkinId")
                dialog!!.dismiss()
                // The skin id is widened back to Long, and the two null arguments leave those
                // fields out of this update.
                load(ConnectApi::class.java).updateuserinfo(userInfo?.userId,userInfo?.name,data.id.toLong(),null,null, userInfo!!.token
                ).call(){
                    sendEvent(it,data)
                    this@SkinView.context.putSpData("skinProfileId",data.id.toLong())
                }
            }
        }

    }
}
