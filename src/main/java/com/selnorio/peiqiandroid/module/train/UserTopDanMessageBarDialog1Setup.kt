/*
 * A View callback object, passed to showNoCancelDialog for the first bar dialog; its invoke makes
 * no changes.
 */
package com.selnorio.peiqiandroid.module.train

import android.view.View

internal object UserTopDanMessageBarDialog1Setup:(View)->Unit{
    override fun invoke(it: View) {
    }

}
