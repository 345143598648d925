/*
 * Dismisses the given dialog first, then calls the activity's GiveUp.
 */
package com.selnorio.peiqiandroid.module.fight

import android.support.v7.app.AppCompatDialog

fun FightActivity.dismissAndGiveUp(dialog: AppCompatDialog){
    dialog.dismiss()
    GiveUp()
}
