/*
 * A no-op (View) -> Unit callback; invoking it leaves the view untouched.
 */
package com.selnorio.peiqiandroid.module.fight

import android.view.View

private object FightViewTopBar2DialogCallback : (View) -> Unit{
    override fun invoke(single: View) {
    }
}
