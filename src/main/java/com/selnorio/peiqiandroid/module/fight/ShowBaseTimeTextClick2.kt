/*
 * A TextView callback whose invoke is empty, so calling it changes nothing.
 */
package com.selnorio.peiqiandroid.module.fight

import android.widget.TextView

object ShowBaseTimeTextClick2 : (TextView) -> Unit {
    override operator fun invoke(it: TextView) {

    }
}
