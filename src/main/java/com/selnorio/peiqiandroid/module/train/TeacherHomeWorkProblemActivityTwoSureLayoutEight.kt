/*
 * Returns the same dialog layout id as TeacherHomeWorkProblemActivityTwoSureLayout.
 */
package com.selnorio.peiqiandroid.module.train

import com.selnorio.peiqiandroid.R

internal object TeacherHomeWorkProblemActivityTwoSureLayoutEight : () -> Int {
    override fun invoke(): Int {
        return R.layout.dialog_two_sure_view
    }
}
