/*
 * Holds an empty callback that leaves any TextView it is given unchanged.
 */
package com.selnorio.peiqiandroid.module.fight

import android.widget.TextView

internal val BarDialog3TextStyle: (TextView) -> Unit = {
}
