package com.selnorio.peiqiandroid.module.train

import android.view.View

/**
 * Stateless singleton for views whose clicks should do nothing.
 */
public object NoOpViewAction : (View) -> Unit {
    public override fun invoke(view: View) {}
}
