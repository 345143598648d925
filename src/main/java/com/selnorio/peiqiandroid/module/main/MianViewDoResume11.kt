/*
 * Logs the VIP rule button click, plays sound 4, then starts VipRuleActivity from the MianView
 * context.
 */
package com.selnorio.peiqiandroid.module.main

import android.content.Intent
import com.renlalix.base_lib.show.log.logi
import com.selnorio.peiqiandroid.module.fight.VipRuleActivity
import com.selnorio.peiqiandroid.util.SoundPlayUtils
import kotlinx.coroutines.experimental.CoroutineScope

class MianViewDoResume11(private val mianView: MianView) {
    fun run(scope: CoroutineScope) {
        scope.logi("btn_rule_vip click")
        SoundPlayUtils.play(4)

        mianView.context.startActivity(Intent(mianView.context, VipRuleActivity::class.java))
    }
}
