/*
 * Handles a successful cancel-favorite reply: it clears the activity's favorite flag and shows a
 * confirmation toast, ignoring the reply body.
 */
package com.selnorio.peiqiandroid.module.train

import com.renlalix.base_lib.show.toast.toast
import com.selnorio.peiqiandroid.model.CRepModel

class RemoveFavoriteCallback(private val activity: TeacherHomeWorkProblemActivity) : ((CRepModel<out Any>) -> Unit) {

    override fun invoke(model: CRepModel<out Any>) {
        activity.isThisFavorite = false
        activity.toast("已成功移出收藏夹")
    }
}
