/*
 * A shared (View) -> Unit callback that does nothing with the view it receives.
 */
package com.selnorio.peiqiandroid.module.train

import android.view.View

internal object NoOpViewLambda : ((View) -> Unit) {

    override fun invoke(view: View) {
    }
}
