/*
 * Sets the activity's favorite flag and shows a toast for a reply, whose contents it never reads.
 */
package com.selnorio.peiqiandroid.module.train

import com.renlalix.base_lib.show.toast.toast
import com.selnorio.peiqiandroid.model.CRepModel

class WrongFavoriteAddedCallback(private val handler: FavoriteClickHandler) : (CRepModel<Any?>) -> Unit {
    override fun invoke(model: CRepModel<Any?>) {
        handler.activity.isThisFavorite = true
        handler.activity.toast("已成功加入收藏夹")
    }
}
