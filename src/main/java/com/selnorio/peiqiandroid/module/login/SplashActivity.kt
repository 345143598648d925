/*
 * Shows the app version, then after a two-second delay opens the main screen if the stored isLogin
 * flag is true, or phone login otherwise, and finishes itself; destroying the activity cancels the
 * pending jump.
 */
package com.selnorio.peiqiandroid.module.login

import android.content.Intent
import android.os.Handler
import android.widget.TextView
import com.renlalix.base_lib.base.finishActivity
import com.renlalix.base_lib.data.sp.getSpData
import com.renlalix.base_lib.data.sp.hasSpData
import com.selnorio.peiqiandroid.R
import com.selnorio.peiqiandroid.base.BaseActivity
import com.selnorio.peiqiandroid.module.MainActivity
import com.selnorio.peiqiandroid.util.CheckAppDownload.DownloadUtils

class SplashActivity : BaseActivity() {
    private var basicTimeLeft = 30
    private val handler = Handler()
    override fun initView() {
        setContentView(R.layout.activity_splash)
        val versions = findViewById<TextView>(R.id.tv_versions_name)
        versions.setText("版本号:" + DownloadUtils.getVerName(this))
        handler.postDelayed({
            //已登录进入主界面，否则进入登录界面
            if (hasSpData("isLogin") && getSpData("isLogin", false) as Boolean) {
                startActivity(Intent(this@SplashActivity, MainActivity::class.java))
            } else {
                startActivity(Intent(this@SplashActivity, LoginPhoneActivity::class.java))
            }
            finishActivity(this@SplashActivity)
        }, 2000)
    }

    override fun initData() {}

    override fun onDestroy() {
        // Drops the pending delayed jump so no activity is started after the splash is gone.
        handler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }
}
