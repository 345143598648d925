package com.selnorio.peiqiandroid.module.main

/**
 * Does nothing when acceptVipDialog is null; otherwise dismisses that dialog.
 */
internal fun MianView.dismissAcceptVipDialog() {
    acceptVipDialog?.dismiss()
}
