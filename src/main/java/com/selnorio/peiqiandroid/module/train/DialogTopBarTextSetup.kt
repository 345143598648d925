package com.selnorio.peiqiandroid.module.train

import android.widget.TextView

/**
 * Leaves the top bar dialog's text view unchanged.
 */
internal object DialogTopBarTextSetup: (TextView) -> Unit {
    /**
     * The body is empty, so the text view keeps whatever the layout defines.
     */
    override fun invoke(textView: TextView) {

    }

}
