package com.selnorio.peiqiandroid.module.train

import com.selnorio.peiqiandroid.model.CRepModel

internal class ShareTimelineCallback(private val activity: TeacherHomeWorkProblemActivity) : (CRepModel<*>) -> Unit {
  override fun invoke(model: CRepModel<*>) {
    // The image download blocks, so it runs on a new thread.
    Thread(ShareTimelineRunnable(activity, model)).start()
  }
}
