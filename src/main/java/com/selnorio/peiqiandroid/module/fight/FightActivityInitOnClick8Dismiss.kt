/*
 * Click handler that only dismisses the dialog it was built with. Its scope and view are unused.
 */
package com.selnorio.peiqiandroid.module.fight

import android.support.v7.app.AppCompatDialog
import android.view.View
import kotlinx.coroutines.experimental.CoroutineScope

internal class FightActivityInitOnClick8Dismiss(private val dialog: AppCompatDialog) {
    suspend fun onClick(scope: CoroutineScope, v: View?) {
        dialog.dismiss()
    }
}
