/*
 * A TextView callback whose invoke leaves the given text view untouched.
 */
package com.selnorio.peiqiandroid.module.train

import android.widget.TextView

internal object UserTopDanMessageTextAction: (TextView) -> Unit {
    override fun invoke(it: TextView) {
    }
}
