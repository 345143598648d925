/*
 * Function object that takes a TextView and leaves it unchanged.
 */
package com.selnorio.peiqiandroid.module.fight

import android.widget.TextView

object TopBarDialog2TextStyle : (TextView) -> Unit {
    override fun invoke(textView: TextView) {
    }
}
