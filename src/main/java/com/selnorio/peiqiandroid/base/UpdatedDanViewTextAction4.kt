/*
 * Stateless no-op TextView callback; invoking it leaves the given view unchanged.
 */
package com.selnorio.peiqiandroid.base

import android.widget.TextView

internal object UpdatedDanViewTextAction4 : Function1<TextView, Unit> {
    override fun invoke(it: TextView) {
    }

}
