/*
 * Handles a tap on the rule button: it logs the click, plays a sound, then starts VipRuleActivity
 * using mianView's context, since the handler holds no context of its own.
 */
package com.selnorio.peiqiandroid.module.main

import android.content.Intent
import android.view.View
import com.renlalix.base_lib.show.log.logi
import com.selnorio.peiqiandroid.module.fight.VipRuleActivity
import com.selnorio.peiqiandroid.util.SoundPlayUtils
import kotlinx.coroutines.experimental.CoroutineScope

class MianViewRemindVipPastLambda11(private val mianView: MianView)
{
    fun CoroutineScope.invoke(container: View?)
    {
        logi("btn_rule_vip click")
        SoundPlayUtils.play(4)
        mianView.context.startActivity(Intent(mianView.context, VipRuleActivity::class.java))
    }
}
