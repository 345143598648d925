/*
 * Singleton click callback that receives a View and performs no action.
 */
package com.selnorio.peiqiandroid.module.main

import android.view.View

internal object NewVipClickNoOp : (View) -> Unit {

    override fun invoke(it: View) = Unit
}
