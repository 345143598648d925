/*
 * Closes the hint dialog held in the reference, casting it to AppCompatDialog, then starts
 * VipRuleActivity from this BreakthroughActivity, in that order.
 */
package com.selnorio.peiqiandroid.module.train

import android.content.Intent
import android.support.v7.app.AppCompatDialog
import android.view.View
import com.selnorio.peiqiandroid.module.fight.VipRuleActivity
import kotlin.jvm.internal.Ref

suspend fun BreakthroughActivity.dismissHintAndOpenVipRule(view: View? = null, dialog: Ref.ObjectRef<Any?>) {
    (dialog.element as AppCompatDialog).dismiss()
    startActivity(Intent(this@dismissHintAndOpenVipRule, VipRuleActivity::class.java))
}
