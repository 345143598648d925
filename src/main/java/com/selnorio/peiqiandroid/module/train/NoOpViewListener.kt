/*
 * View callback that does nothing with the view it receives.
 */
package com.selnorio.peiqiandroid.module.train

import android.view.View

object NoOpViewListener : (View) -> Unit {
	override fun invoke(view: View) {}
}
