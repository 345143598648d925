/*
 * Click handler that closes the referenced dialog and then opens VipRuleActivity from the given
 * activity.
 */
package com.selnorio.peiqiandroid.module.train

import android.content.Intent
import android.support.v7.app.AppCompatDialog
import android.view.View
import com.renlalix.base_lib.base.BaseActivity
import com.selnorio.peiqiandroid.module.fight.VipRuleActivity
import kotlinx.coroutines.experimental.CoroutineScope
import kotlin.jvm.internal.Ref

class VipRuleOpenClick (
    private val dialog: Ref.ObjectRef<AppCompatDialog>,
    private val activity: BaseActivity,
    private val timesLeft: Ref.IntRef
) :
    (CoroutineScope, View?) -> Unit {
    override fun invoke(scope: CoroutineScope, v: View?) {
        // The dialog is taken from the reference only when clicked, so it must be assigned before
        // any click; it is closed before VipRuleActivity starts.
        dialog.element.dismiss()
        activity.startActivity(Intent(activity, VipRuleActivity::class.java))
    }
}
