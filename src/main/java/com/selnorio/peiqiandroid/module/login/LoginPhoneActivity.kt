/*
 * Phone-number login screen: it requires the agreement toggle to be on, ignores rapid repeat taps
 * and checks that the number is 11 characters long. It then asks ConnectApi to send a verification
 * code, and in the call's callback it stores the number in Cache and opens SmsCodeActivity. Two
 * links open the agreement and privacy texts in fixed-size dialogs. All wiring happens in
 * initView.
 */
package com.selnorio.peiqiandroid.module.login

import android.content.Intent
import android.support.v7.app.AppCompatDialog
import com.renlalix.base_lib.data.cache.Cache
import com.renlalix.base_lib.net.call
import com.renlalix.base_lib.net.load
import com.renlalix.base_lib.show.log.logi
import com.renlalix.base_lib.show.toast.toast
import com.renlalix.base_lib.util.isFastDoubleClick
import com.renlalix.base_lib.view.setShow
import com.renlalix.base_lib.view.showDialog
import com.selnorio.peiqiandroid.R
import com.selnorio.peiqiandroid.base.BaseActivity
import com.selnorio.peiqiandroid.service.ConnectApi
import com.selnorio.peiqiandroid.util.TextStyleUtil
import com.ppx.kotlin.utils.inject.inflate
import kotlinx.android.synthetic.main.activity_login_phone.*
import kotlinx.android.synthetic.main.dialog_xieyi_view.view.*
import kotlinx.android.synthetic.main.dialog_yinsi_view.view.*
import org.jetbrains.anko.dip
import org.jetbrains.anko.sdk25.coroutines.onClick

class LoginPhoneActivity : BaseActivity() {

    /**
     * Starts as agreed; the two agreement icons flip it, and the next button checks it before
     * anything else.
     */
    var isAgree: Boolean = true

    override fun initData() {

    }

    override fun initView() {
        setContentView(R.layout.activity_login_phone)
        //设置字体
        TextStyleUtil.setFont(this, btn_phone_next)

        // Only one of the two icons is shown at a time: iv_agree_2 stands for agreed, iv_agree_1
        // for not agreed.
        iv_agree_2.onClick {
            isAgree = false
            iv_agree_2.setShow(false)
            iv_agree_1.setShow(true)
        }

        iv_agree_1.onClick {
            isAgree = true
            iv_agree_2.setShow(true)
            iv_agree_1.setShow(false)
        }

        tv_xieyi_detail.onClick {
            this@LoginPhoneActivity.inflate { R.layout.dialog_xieyi_view }.run {
                // The dialog is 688 by 800 dp and its close icon is hidden, so the ok button is
                // the only control here that dismisses it.
                val dialog = showDialog(this, context.dip(688), context.dip(800)) {}
                iv_dialog_xieyi_close.setShow(false)
                iv_dialog_xieyi_ok.onClick {
                    (dialog as AppCompatDialog).dismiss()
                }
            }

        }
        tv_yinsi_detail.onClick {
            this@LoginPhoneActivity.inflate { R.layout.dialog_yinsi_view }.run {
                val dialog = showDialog(this, context.dip(688), context.dip(800)) {}
                iv_dialog_yinsi_close.setShow(false)
                iv_dialog_yinsi_ok.onClick {
                    (dialog as AppCompatDialog).dismiss()
                }
            }
        }


        btn_phone_next.onClick {
            if (!isAgree){
                toast("请先同意《示例服务协议》及《隐私政策》")
                return@onClick
            }
            if (isFastDoubleClick()) {
                logi("LoginPhoneActivity   ===快速点击")
                return@onClick
            }
            // Only the length is checked, not the characters: a 10-character entry shows the toast
            // below, while any 11-character entry is sent.
            if (!et_login_phone.text.toString().isEmpty() && et_login_phone.text.toString().length == 11) {
                // 请求网络，发送验证码
                load(ConnectApi::class.java)
                        .sendVerifyCode(et_login_phone.text.toString())
                        .call {
                            // The key joins both activities' class names with "to" and ends with
                            // "-data", so a reader must build the same string. The number is read
                            // again from the field when the callback runs.
                            Cache.putCache(this@LoginPhoneActivity::class.java.name + "to" + SmsCodeActivity::class.java.name + "-data", et_login_phone.text.toString())
                            startActivity(Intent(this@LoginPhoneActivity, SmsCodeActivity::class.java))
                        }
            } else {
                toast("请输入正确的手机号")
            }
        }
    }
}
