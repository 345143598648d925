/*
 * Lets the user toggle any of three role images, then continues registration with the chosen roles
 * as a comma-separated string. Registration data is read from Cache under a key built from this
 * class name. If role 2 is among the roles, that data is cached for InvitationCodeActivity, which
 * then opens; otherwise the roles are sent through updateuserbasicinfo, and its call callback
 * opens MainActivity.
 */
package com.selnorio.peiqiandroid.module.login

import android.content.Intent
import com.renlalix.base_lib.data.cache.Cache
import com.renlalix.base_lib.net.call
import com.renlalix.base_lib.net.load
import com.renlalix.base_lib.show.toast.toast
import com.selnorio.peiqiandroid.R
import com.selnorio.peiqiandroid.base.BaseActivity
import com.selnorio.peiqiandroid.model.RegisterUserData
import com.selnorio.peiqiandroid.model.UserBaseModel
import com.selnorio.peiqiandroid.module.MainActivity
import com.selnorio.peiqiandroid.service.ConnectApi
import kotlinx.android.synthetic.main.activity_role.*
import org.jetbrains.anko.sdk25.coroutines.onClick

class RoleActivity : BaseActivity() {

    private var registerUserData: RegisterUserData? = null
    private var userInfo: UserBaseModel? = null

    override fun initView() {
        setContentView(R.layout.activity_role)

        // The cast to a nullable type lets a missing entry leave the field null, so the later ?.
        // uses then do nothing.
        registerUserData = Cache.popContainsCache("to${RoleActivity::class.java.name}-data") as RegisterUserData?

        userInfo = UserBaseModel().reset(this)
        // These flags are locals captured by the click lambdas; each click flips one flag and
        // swaps its image between the _1 and _2 resources.
        var isRole1 = false
        var isRole2 = false
        var isRole3 = false

        iv_role_back.onClick {
            finish()
        }
        iv_role_1.onClick {
            if (!isRole1) {
                isRole1 = true
                iv_role_1.setImageResource(R.mipmap.role_1_1)
            } else {
                isRole1 = false
                iv_role_1.setImageResource(R.mipmap.role_1_2)
            }
        }
        iv_role_2.onClick {
            if (!isRole2) {
                isRole2 = true
                iv_role_2.setImageResource(R.mipmap.role_2_1)
            } else {
                isRole2 = false
                iv_role_2.setImageResource(R.mipmap.role_2_2)
            }
        }
        iv_role_3.onClick {
            if (!isRole3) {
                isRole3 = true
                iv_role_3.setImageResource(R.mipmap.role_3_1)
            } else {
                isRole3 = false
                iv_role_3.setImageResource(R.mipmap.role_3_2)
            }
        }
        btn_role_next.onClick {
            // Roles are appended in the fixed order 1, 2, 3 whatever the click order, so picking 3
            // then 1 gives "1,3," and then "1,3" after trimming.
            var s = ""
            if (isRole1) {
                s += "1,"
            }
            if (isRole2) {
                s += "2,"
            }
            if (isRole3) {
                s += "3,"
            }

            // Returning early here keeps the trim below from calling substring with an end index
            // of -1.
            if (s == "") {
                this@RoleActivity.toast("请选择至少一个身份")
                return@onClick
            }

            // drop the trailing comma
            s = s.substring(0, s.length - 1)
            if (isRole2) {
                registerUserData?.userRole = s
                registerUserData?.let {
                    // The key joins this class name, "to" and the target class name, the same
                    // pattern used for the key read in initView.
                    Cache.putCache(this@RoleActivity.javaClass.name + "to" + InvitationCodeActivity::class.java.name + "-data", it)
                }
                startActivity(Intent(this@RoleActivity, InvitationCodeActivity::class.java))
            } else {
                load<ConnectApi>(ConnectApi::class.java)
                        .updateuserbasicinfo(userInfo!!.userId, registerUserData?.userName, registerUserData?.userDan, s, "-100001", userInfo!!.token)
                        .call {
                            // The two flags clear the existing task, so the registration screens
                            // are not left on the back stack.
                            startActivity(Intent(this@RoleActivity, MainActivity::class.java).apply { flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK })
                        }
            }
        }
    }

    override fun initData() {
    }
}
