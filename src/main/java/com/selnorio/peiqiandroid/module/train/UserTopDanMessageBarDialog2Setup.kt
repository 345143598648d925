/*
 * A View callback object of the same shape as UserTopDanMessageBarDialog1Setup; its invoke leaves
 * the view unchanged.
 */
package com.selnorio.peiqiandroid.module.train

import android.view.View

internal object UserTopDanMessageBarDialog2Setup:(View)->Unit{
    override fun invoke(it: View) {
    }

}
