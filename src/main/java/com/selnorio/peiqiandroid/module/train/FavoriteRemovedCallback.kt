/*
 * Runs with the response after a favorite is removed: it clears the activity's favorite flag and
 * shows a toast.
 */
package com.selnorio.peiqiandroid.module.train

import com.renlalix.base_lib.show.toast.toast
import com.selnorio.peiqiandroid.model.CRepModel

class FavoriteRemovedCallback(private val activity: VideoProblemActivity) : (CRepModel<*>) -> Unit {
    override fun invoke(data: CRepModel<*>) {
        activity.isThisFavorite = false

        activity.toast("已成功移出收藏夹")
    }
}
