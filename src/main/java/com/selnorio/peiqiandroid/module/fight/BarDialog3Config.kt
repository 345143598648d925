/*
 * Holds an empty callback that leaves any view it is given unchanged.
 */
package com.selnorio.peiqiandroid.module.fight

import android.view.View

internal val BarDialog3Config: (View) -> Unit = {

}
