/*
 * Click handler that records the chosen rule in a shared IntRef and shows one of three selection
 * indicators in the dialog view. ShowBaseTimeAiFightCoroutine reads that same IntRef as the rule
 * it sends when applying.
 */
package com.selnorio.peiqiandroid.module.fight

import android.view.View
import android.widget.ImageView
import com.renlalix.base_lib.view.setShow
import com.selnorio.peiqiandroid.R
import kotlinx.coroutines.experimental.CoroutineScope
import kotlin.jvm.internal.Ref

class ShowBaseTimeSelectCoroutine(val dialogView:View,val rule:Ref.IntRef) {
    operator fun invoke(scope: CoroutineScope, view:View?) {
        // Select rule 1 and mark only the first time option as chosen
        rule.element = 1
        setShow(dialogView.findViewById<ImageView>(R.id.iv_dialog_friend_fight_selected_5), true)
        setShow(dialogView.findViewById<ImageView>(R.id.iv_dialog_friend_fight_selected_15), false)
        setShow(dialogView.findViewById<ImageView>(R.id.iv_dialog_friend_fight_selected_30), false)
    }
}
