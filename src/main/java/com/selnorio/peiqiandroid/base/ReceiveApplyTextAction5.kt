/*
 * Stateless no-op TextView callback; invoking it leaves the given view unchanged.
 */
package com.selnorio.peiqiandroid.base

import android.widget.TextView

internal object ReceiveApplyTextAction5 : ((TextView) -> Unit) {
    override fun invoke(it: TextView) {
    }
}
