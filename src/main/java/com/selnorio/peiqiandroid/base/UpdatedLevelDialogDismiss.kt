/*
 * Suspend handler that dismisses BApplication.updatedLevelDialog, ignoring its View argument and
 * doing nothing when the dialog is null.
 */
package com.selnorio.peiqiandroid.base

import android.view.View
import kotlinx.coroutines.experimental.CoroutineScope

val updatedLevelDialogDismiss: suspend CoroutineScope.(View?) -> Unit
    get() = { _ ->
        BApplication.updatedLevelDialog?.dismiss()
    }
