/*
 * Closes the accept-VIP dialog held by MianView, if one exists.
 */
package com.selnorio.peiqiandroid.module.main

fun MianView.remindVipPastDismissAcceptDialog() {
        if (acceptVipDialog != null) {
            acceptVipDialog!!.dismiss()
        }
    }
