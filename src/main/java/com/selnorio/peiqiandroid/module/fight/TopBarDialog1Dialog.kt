/*
 * Function object that takes a View and leaves it unchanged.
 */
package com.selnorio.peiqiandroid.module.fight

import android.view.View

object TopBarDialog1Dialog : (View) -> Unit {
    override fun invoke(view: View) {
    }
}
