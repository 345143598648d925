/*
 * A text style function whose body leaves the TextView untouched.
 */
package com.selnorio.peiqiandroid.module.train

import android.widget.TextView

object DanBarDialog3TextStyle:(TextView)->Unit{
    override fun invoke(it: TextView) {
    }

}
