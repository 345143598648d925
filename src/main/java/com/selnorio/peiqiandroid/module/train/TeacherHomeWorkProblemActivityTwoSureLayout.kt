/*
 * Supplies the layout id that the submit handler inflates for its confirmation dialog.
 */
package com.selnorio.peiqiandroid.module.train

import com.selnorio.peiqiandroid.R

internal object TeacherHomeWorkProblemActivityTwoSureLayout : () -> Int {
    override fun invoke(): Int {
        return R.layout.dialog_two_sure_view
    }
}
