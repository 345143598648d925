/*
 * Handles a successful add-favorite reply: it marks the activity's current problem as a favorite
 * and shows a confirmation toast, ignoring the reply body.
 */
package com.selnorio.peiqiandroid.module.train

import com.renlalix.base_lib.show.toast.toast
import com.selnorio.peiqiandroid.model.CRepModel

class AddFavoriteCallback(private val activity: TeacherHomeWorkProblemActivity) : ((CRepModel<out Any>) -> Unit) {

    override fun invoke(model: CRepModel<out Any>) {
        activity.isThisFavorite = true
        activity.toast("已成功加入收藏夹")
    }
}
