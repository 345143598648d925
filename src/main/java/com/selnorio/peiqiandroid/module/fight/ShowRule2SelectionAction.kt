/*
 * Records rule 2 in a shared integer reference and marks it chosen by showing only the selection
 * image with suffix 15, hiding those with suffixes 5 and 30.
 */
package com.selnorio.peiqiandroid.module.fight

import android.view.View
import android.widget.ImageView
import com.renlalix.base_lib.view.setShow
import com.selnorio.peiqiandroid.R
import kotlin.jvm.internal.Ref

internal class ShowRule2SelectionAction(private val dialogView: View, private val rule: Ref.IntRef) {
    fun invoke() {
        // Writing through the Ref lets every holder of that reference see the choice.
        rule.element = 2
        dialogView.findViewById<ImageView>(R.id.iv_dialog_friend_fight_selected_15).setShow(true)
        dialogView.findViewById<ImageView>(R.id.iv_dialog_friend_fight_selected_5).setShow(false)
        dialogView.findViewById<ImageView>(R.id.iv_dialog_friend_fight_selected_30).setShow(false)
    }
}
