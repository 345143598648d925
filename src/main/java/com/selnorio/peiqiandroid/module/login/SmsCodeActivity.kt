/*
 * Completes phone login with an SMS code: the phone arrives through Cache, a device id is fetched
 * asynchronously, and when the numeric code input reports completion, code, phone and device id go
 * to vcLogin. The returned user data is saved, then the user goes to profile completion or the
 * main screen with the task cleared.
 */
package com.selnorio.peiqiandroid.module.login

import android.content.Intent
import android.widget.ImageView
import com.renlalix.base_lib.data.cache.Cache
import com.renlalix.base_lib.net.call
import com.renlalix.base_lib.net.load
import com.renlalix.base_lib.show.log.logi
import com.renlalix.base_lib.util.getUUID
import com.selnorio.peiqiandroid.R
import com.selnorio.peiqiandroid.base.BaseActivity
import com.selnorio.peiqiandroid.module.MainActivity
import com.selnorio.peiqiandroid.service.ConnectApi
import com.selnorio.peiqiandroid.view.PasswordInputEdt
import org.jetbrains.anko.sdk25.coroutines.onClick

class SmsCodeActivity : BaseActivity() {

    var phone:String? = null
    override fun initView() {
        setContentView(R.layout.activity_sms_code)
        // Key is "to" + fully qualified class name + "-data", so the sender must store the phone
        // under that exact string.
        phone = Cache.popContainsCache("to" + javaClass.name + "-data") as String?
        val ivBack = findViewById<ImageView>(R.id.iv_sms_code_back)
        ivBack.onClick { finish() }
        // Callback fills deviceId, which is read only when the code is submitted.
        getUUID(this){
            deviceId = it
        }

        findViewById<PasswordInputEdt>(R.id.et_sms_code).setIsNumber(true)
        findViewById<PasswordInputEdt>(R.id.et_sms_code).setOnInputOverListener {
            logi("SmsCodeActivity    ==完成==>Code = " + it)
            load(ConnectApi::class.java).vcLogin(1, phone, it, deviceId, 0).call {
                it.data.save(this@SmsCodeActivity)
                it.logi("SmsCodeActivity    ==完成==>data = " + it.data)
                // 未填写姓名时先进入资料完善界面
                if (it.data.name.isNullOrEmpty()) {
                    val intent = Intent(this@SmsCodeActivity, UpdateUserActivity::class.java)
                    // NEW_TASK with CLEAR_TASK empties the back stack, so Back cannot return to
                    // the login screens.
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                    startActivity(intent)
                } else {
                    val intent = Intent(this@SmsCodeActivity, MainActivity::class.java)
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                    startActivity(intent)
                }
            }
        }
    }

    override fun initData() {
    }


    var deviceId: String? = null

}
