package com.selnorio.peiqiandroid.module.main

/**
 * Does nothing when acceptVipDialog is null.
 */
internal suspend fun MianView.dismissAcceptVipDialog() {
    acceptVipDialog?.dismiss()
}
