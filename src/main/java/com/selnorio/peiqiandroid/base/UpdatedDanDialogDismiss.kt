/*
 * Suspend handler that dismisses BApplication.updatedDanDialog, ignoring its View argument and
 * doing nothing when the dialog is null.
 */
package com.selnorio.peiqiandroid.base

import android.view.View
import kotlinx.coroutines.experimental.CoroutineScope

val updatedDanDialogDismiss: suspend CoroutineScope.(View?) -> Unit
    get() = { _ ->
        BApplication.updatedDanDialog?.dismiss()
    }
