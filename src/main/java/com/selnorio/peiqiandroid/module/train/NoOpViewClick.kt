/*
 * A view click listener whose invoke does nothing with the view.
 */
package com.selnorio.peiqiandroid.module.train

import android.view.View

internal object NoOpViewClick : (View) -> Unit {
  override fun invoke(view: View) {
    //点击时不做任何处理
  }
}
