/*
 * A shared lambda that accepts any View and does nothing with it.
 */
package com.selnorio.peiqiandroid.module.fight

import android.view.View

val EmptyViewAction = { view: View -> }
