/*
 * Lets a newly registered user enter a 16-character card number, or confirm they have none, and
 * then opens MainActivity in a fresh task. Registration fields come from Cache, and the user id
 * and token come from UserBaseModel. Both paths send the same updateuserbasicinfo request and
 * differ only in the card value.
 */
package com.selnorio.peiqiandroid.module.login

import android.content.Intent

import com.renlalix.base_lib.data.cache.Cache
import com.renlalix.base_lib.net.call
import com.renlalix.base_lib.net.load
import com.renlalix.base_lib.show.log.logi
import com.renlalix.base_lib.show.toast.toast
import com.renlalix.base_lib.view.showDialog
import com.selnorio.peiqiandroid.R
import com.selnorio.peiqiandroid.base.BaseActivity
import com.selnorio.peiqiandroid.model.RegisterUserData
import com.selnorio.peiqiandroid.model.UserBaseModel
import com.selnorio.peiqiandroid.module.MainActivity
import com.selnorio.peiqiandroid.service.ConnectApi
import com.ppx.kotlin.utils.inject.inflate

import kotlinx.android.synthetic.main.activity_invitation_code.*
import kotlinx.android.synthetic.main.dialog_two_sure_view.view.*

import org.jetbrains.anko.dip
import org.jetbrains.anko.sdk25.coroutines.onClick

/**
 * data中需要传递的包括 userName\userDan\userRole
 * */
class InvitationCodeActivity :BaseActivity() {

    /**
     * Read from Cache in initView; if nothing was stored it stays null, and name, dan and role are
     * sent as null.
     */
    private var registerUserData:RegisterUserData? = null
    /**
     * Filled in initView; the click handlers' !! uses rely on it being set before any tap.
     */
    private var userInfo :UserBaseModel? = null

    override fun initView() {
        setContentView(R.layout.activity_invitation_code)
        // The key is "to" plus this class's fully qualified name plus "-data", so the caller must
        // store its RegisterUserData under that exact key before starting this screen.
        registerUserData = Cache.popContainsCache("to${javaClass.name}-data") as RegisterUserData?
        userInfo = UserBaseModel().reset(this)
        iv_invitation_code_back.onClick { finish() }
        btn_card_next.onClick {
            // The isNotEmpty check is already implied by length == 16; a 15- or 17-character entry
            // goes to the toast instead.
            if (et_card_num.text.toString().isNotEmpty() && et_card_num.text.toString().length == 16){
                load(ConnectApi::class.java)
                        .updateuserbasicinfo(userInfo!!.userId,registerUserData?.userName,registerUserData?.userDan,registerUserData?.userRole,et_card_num.text.toString(),userInfo!!.token)
                        .call{
                                val intent = Intent(this@InvitationCodeActivity, MainActivity::class.java)
                                // NEW_TASK together with CLEAR_TASK removes this screen and
                                // earlier ones from the back stack, so Back from MainActivity does
                                // not return here.
                                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK;
                                startActivity(intent)
                        }

            }else{
                toast("请填写完整卡号")
            }

        }
        // Asks for confirmation before registering without a card.
        tv_no_card.onClick {
            logi("InvitationCodeActivity  tv_no_card  ====>userId = ${userInfo!!.userId}  :userName = ${registerUserData?.userName}  :userDan = ${registerUserData?.userDan}   ")
            inflate { R.layout.dialog_two_sure_view }.apply {
                // The dialog is 600 by 460 dp, converted to pixels by dip.
                val dialog = showDialog(dip(600), dip(460)) { }
                tv_dialog_content.text = "你没有在机构学棋，也没有充值卡，确定吗?"

                btn_dialog_cancel.onClick { dialog.dismiss() }
                btn_dialog_sure.onClick {
                    dialog.dismiss()
                    // Same request as the card path, but with the fixed value "-100001" in place
                    // of a card number.
                    load(ConnectApi::class.java)
                            .updateuserbasicinfo(userInfo!!.userId,registerUserData?.userName,registerUserData?.userDan,registerUserData?.userRole,"-100001",userInfo!!.token)
                            .call{
                                //成功
                                val intent = Intent(this@InvitationCodeActivity, MainActivity::class.java)
                                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                                startActivity(intent)
                            }
                }
            }
        }

    }

    /**
     * Empty; all setup happens in initView.
     */
    override fun initData() {
    }


}
