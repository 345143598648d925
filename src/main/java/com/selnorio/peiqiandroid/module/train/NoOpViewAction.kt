package com.selnorio.peiqiandroid.module.train

import android.view.View

/**
 * View callback that does nothing.
 */
internal object NoOpViewAction : Function1<View, Unit> {

    /**
     * Ignores the view, so it can fill any (View) -> Unit slot harmlessly.
     */
    override fun invoke(view: View) {
    }
}
