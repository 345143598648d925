/*
 * Handles the confirm click on the VIP dialog. It dismisses the dialog held in the shared
 * reference, then opens VipRuleActivity from the parent handler's activity.
 */
package com.selnorio.peiqiandroid.module.fight

import android.content.Intent
import android.support.v7.app.AppCompatDialog
import android.view.View
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.experimental.CoroutineScope

class VipRuleClick(private val dialog: Ref.ObjectRef<Any?>,
                   private val parent: VipCheckHandler) : suspend CoroutineScope.(View?) -> Unit {
    override suspend fun invoke(scope: CoroutineScope, view: View?) {
        (dialog.element as AppCompatDialog).dismiss()
        parent.activity.run {
            // Inside run the activity is the receiver, so this is the Intent's context.
            startActivity(Intent(this, VipRuleActivity::class.java))
        }
    }
}
