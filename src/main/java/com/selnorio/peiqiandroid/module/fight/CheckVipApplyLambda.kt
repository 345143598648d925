/*
 * Click handler that closes the dialog held in a shared reference, then opens VipRuleActivity from
 * the fight list activity.
 */
package com.selnorio.peiqiandroid.module.fight

import android.content.Intent
import android.support.v7.app.AppCompatDialog
import android.view.View
import kotlinx.coroutines.experimental.CoroutineScope
import kotlin.jvm.internal.Ref

class CheckVipApplyLambda(val dialog:Ref.ObjectRef<*>,val  activity:AiFightListActivity){
    operator fun invoke(scope: CoroutineScope, view:View?) {
        (dialog.element as AppCompatDialog).dismiss()
        // Dismiss runs first, so the dialog is gone before the rule screen starts.
        activity.startActivity(Intent(activity,VipRuleActivity::class.java))
    }
}
