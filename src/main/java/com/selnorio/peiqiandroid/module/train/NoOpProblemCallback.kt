/*
 * Callback for problem models that ignores every model it receives.
 */
package com.selnorio.peiqiandroid.module.train

import com.selnorio.peiqiandroid.model.CRepModel

object NoOpProblemCallback : (CRepModel<Any>) -> Unit {
	override fun invoke(model: CRepModel<Any>) {}
}
