/*
 * A callback that accepts a TextView and does nothing when invoked.
 */
package com.selnorio.peiqiandroid.module.fight

import android.widget.TextView

object TopBarTextViewListener : (TextView) -> Unit {
    override fun invoke(it: TextView) {
    }

}
