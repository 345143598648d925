/*
 * Closes the stored badge dialog if there is one, and does nothing when it is null.
 */
package com.selnorio.peiqiandroid.base

import android.view.View
import kotlinx.coroutines.experimental.CoroutineScope

suspend fun CoroutineScope.dismissObtainBadge(view: View) {
    BApplication.obtainBadgeDialog?.dismiss()
}
