/*
 * A dialog view initializer that leaves the given view unchanged.
 */
package com.selnorio.peiqiandroid.module.fight

import android.view.View

internal object EmptyDialogInit:(View)->Unit{
    override fun invoke(view: View) {}

}
