/*
 * Function object that returns the dialog_friend_fight_view layout resource id on every call.
 */
package com.selnorio.peiqiandroid.module.fight

import com.selnorio.peiqiandroid.R

object ShowBaseTimeLayout : () -> Int {
    override operator fun invoke()= R.layout.dialog_friend_fight_view
}
