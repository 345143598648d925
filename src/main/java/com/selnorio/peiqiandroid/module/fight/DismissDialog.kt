/*
 * Only dismisses the passed dialog; no other state is touched.
 */
package com.selnorio.peiqiandroid.module.fight

import android.support.v7.app.AppCompatDialog

fun dismissDialog(dialog: AppCompatDialog) {
    dialog.dismiss()
}
