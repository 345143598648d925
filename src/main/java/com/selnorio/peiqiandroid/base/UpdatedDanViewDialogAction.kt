/*
 * Stateless no-op View callback, usable wherever a (View) -> Unit is expected.
 */
package com.selnorio.peiqiandroid.base

import android.view.View

internal object UpdatedDanViewDialogAction : Function1<View, Unit> {
    override fun invoke(it: View) {
    }

}
