/*
 * No-op style callback that TopBarDialogClick passes to setTextCoustomStyle1 for the level text.
 */
package com.selnorio.peiqiandroid.module.train

import android.widget.TextView

object TopBarTextStyle : Function1<TextView, Unit> {
    override fun invoke(textView: TextView) {

    }
}
