/*
 * A no-op TextView styler; invoking it changes nothing.
 */
package com.selnorio.peiqiandroid.module.fight

import android.widget.TextView

private object FightViewTopBar2TextStyle : (TextView) -> Unit{
    override fun invoke(single: TextView) {
    }
}
