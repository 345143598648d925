/*
 * Shows the VIP rules screen, where the back icon and close button both finish the activity and
 * one label reports the VIP end time stored under the vipEndTime key.
 */
package com.selnorio.peiqiandroid.module.fight

import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.renlalix.base_lib.data.sp.getSpData
import com.renlalix.base_lib.data.sp.hasSpData
import com.renlalix.base_lib.view.setShow
import com.selnorio.peiqiandroid.R
import com.selnorio.peiqiandroid.base.BaseActivity
import com.selnorio.peiqiandroid.util.DateUtil
import org.jetbrains.anko.sdk25.coroutines.onClick
import java.util.Date

class VipRuleActivity : BaseActivity(){
    override fun initData() {

    }

    override fun initView() {
        setContentView(R.layout.activity_vip_rule)
        findViewById<ImageView>(R.id.iv_vip_rule_back).onClick {
            finish()
        }

        findViewById<Button>(R.id.btn_rule_vip_close).onClick {
            finish()
        }

        // The label is hidden when no vipEndTime value is stored, so the 0L default is read only
        // after the key is known to exist.
        if (hasSpData("vipEndTime")){
            findViewById<TextView>(R.id.rule_vip_endtime).setShow(true)
            // Compares the stored end time with the current time in milliseconds; only an earlier
            // end time shows the expired text, while an equal time shows the date.
            if (getSpData("vipEndTime",0L).toLong()-Date().time < 0){
                findViewById<TextView>(R.id.rule_vip_endtime).text = "您的会员状态：已过期"
            }else
                findViewById<TextView>(R.id.rule_vip_endtime).text = "您的会员将于 " + DateUtil.longToTime(getSpData("vipEndTime",0L).toLong()) + " 到期"
        }  else findViewById<TextView>(R.id.rule_vip_endtime).setShow(false)
    }

}
