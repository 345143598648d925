package com.selnorio.peiqiandroid.module.main

import android.view.View
import kotlinx.coroutines.experimental.CoroutineScope

/**
 * Does nothing when acceptVipDialog is null; otherwise dismisses that dialog.
 */
internal fun MianView.dismissAcceptVipDialog() {
    acceptVipDialog?.dismiss()
}

// Click handler that closes the VIP reminder dialog, if it is showing.
internal fun dismissAcceptVipDialog(mianView: MianView): suspend CoroutineScope.(View?) -> Unit = {
    mianView.acceptVipDialog?.dismiss()
}
