/*
 * Text view callback that leaves the given view unchanged.
 */
package com.selnorio.peiqiandroid.module.train

import android.widget.TextView

internal object WrongProblemListActivityUserTopDanMessageTextView : (TextView) -> Unit {
    override fun invoke(it: TextView) {
    }
}
