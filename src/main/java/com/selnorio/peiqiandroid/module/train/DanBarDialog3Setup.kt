/*
 * A view setup function whose body leaves the view untouched.
 */
package com.selnorio.peiqiandroid.module.train

import android.view.View

object DanBarDialog3Setup:(View)->Unit{
    override fun invoke(it: View) {
    }
}
