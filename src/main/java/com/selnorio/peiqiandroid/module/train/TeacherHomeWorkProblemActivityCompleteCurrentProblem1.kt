/*
 * Handles a completion reply only by logging its data, tagged as a breakthrough complete-task
 * event.
 */
package com.selnorio.peiqiandroid.module.train

import com.renlalix.base_lib.show.log.logi
import com.selnorio.peiqiandroid.model.CRepModel

object TeacherHomeWorkProblemActivityCompleteCurrentProblem1 : ((CRepModel<*>) -> Unit) {
    override fun invoke(it: CRepModel<*>) {
        it.logi("HomeWorkProblemActivity breakthrough  completetask "+it.data.toString())
    }
}
