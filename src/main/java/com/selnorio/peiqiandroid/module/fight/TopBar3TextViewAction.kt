/*
 * A TextView callback that ignores its argument and does nothing when invoked.
 */
package com.selnorio.peiqiandroid.module.fight

import android.widget.TextView

internal object TopBar3TextViewAction : (TextView) -> Unit by { _ ->
}
