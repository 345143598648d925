/*
 * Dismisses the shared dialog, then opens VipRuleActivity from the given activity.
 */
package com.selnorio.peiqiandroid.module.train

import android.content.Intent
import android.support.v7.app.AppCompatDialog
import com.renlalix.base_lib.base.BaseActivity
import com.selnorio.peiqiandroid.module.fight.VipRuleActivity
import kotlin.jvm.internal.Ref

inline fun goToVipRule(activity: BaseActivity, dialog: Ref.ObjectRef<AppCompatDialog?>) {
    // The dismissal runs first, and element must be non-null, or !! throws before navigation.
    dialog.element!!.dismiss()
    activity.startActivity(
            Intent(activity, VipRuleActivity::class.java)
    )
}
