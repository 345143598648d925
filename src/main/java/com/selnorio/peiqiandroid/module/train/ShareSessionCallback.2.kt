package com.selnorio.peiqiandroid.module.train

import com.selnorio.peiqiandroid.model.CRepModel

internal class ShareSessionCallback(private val activity: TeacherHomeWorkProblemActivity) : (CRepModel<*>) -> Unit {
  override fun invoke(model: CRepModel<*>) {
    // The image download blocks, so it runs on a new thread.
    Thread(ShareSessionRunnable(activity, model)).start()
  }
}
