/*
 * Supplies the answer-result dialog's layout resource as a function.
 */
package com.selnorio.peiqiandroid.module.train

import com.selnorio.peiqiandroid.R

internal object ShowTrainResultDialogLayout : () -> Int {
    override fun invoke(): Int = R.layout.dialog_answer_result
}
