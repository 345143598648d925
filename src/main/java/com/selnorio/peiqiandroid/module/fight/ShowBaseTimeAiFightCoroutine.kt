package com.selnorio.peiqiandroid.module.fight

import android.support.v7.app.AppCompatDialog
import android.view.View
import com.renlalix.base_lib.net.call
import com.renlalix.base_lib.net.load
import com.selnorio.peiqiandroid.model.CRepModel
import com.selnorio.peiqiandroid.service.ConnectApi
import kotlinx.coroutines.experimental.CoroutineScope
import kotlin.jvm.internal.Ref

/**
 * rule is read when invoked, not at construction, so the latest selection is sent. The dialog is
 * dismissed only inside the response callback.
 */
class ShowBaseTimeAiFightCoroutine(val rule:Ref.IntRef,val dialog:Ref.ObjectRef<*>,val userId:Long,val dan:Int) {
    operator fun invoke(scope: CoroutineScope, view:View?) {
        // Apply for the AI game with the chosen rule and close the dialog on the response
        scope.load(ConnectApi::class.java)
                .applyaigame(userId, dan, rule.element)
                .call { _: CRepModel<*> ->
                    (dialog.element as AppCompatDialog).dismiss()
                }

    }
}
