/*
 * Runs with the response after a favorite is added: it marks the activity's item as favorited and
 * shows a toast.
 */
package com.selnorio.peiqiandroid.module.train

import com.renlalix.base_lib.show.toast.toast
import com.selnorio.peiqiandroid.model.CRepModel

class FavoriteAddedCallback(private val activity: VideoProblemActivity) : (CRepModel<*>) -> Unit {
    override fun invoke(data: CRepModel<*>) {
        activity.isThisFavorite = true

        activity.toast("已成功加入收藏夹")
    }
}
