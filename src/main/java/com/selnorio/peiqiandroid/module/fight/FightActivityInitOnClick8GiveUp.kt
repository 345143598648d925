/*
 * Give-up confirmation handler. It closes the dialog, then asks the activity to give up.
 */
package com.selnorio.peiqiandroid.module.fight

import android.support.v7.app.AppCompatDialog
import android.view.View
import kotlinx.coroutines.experimental.CoroutineScope

internal class FightActivityInitOnClick8GiveUp(private val dialog: AppCompatDialog, private val outer: FightActivityInitOnClick8) {
    suspend fun onClick(scope: CoroutineScope, v: View?) {
        //dialog消失
        dialog.dismiss()
        // This runs after the dismiss call, so the dialog is already closing when the activity
        // acts.
        outer.activity.GiveUp()
    }
}
