package com.selnorio.peiqiandroid.module.train

import com.renlalix.base_lib.net.call
import com.renlalix.base_lib.net.load
import com.renlalix.base_lib.show.log.logi
import com.selnorio.peiqiandroid.service.ConnectApi
import com.selnorio.peiqiandroid.util.SoundPlayUtils
import kotlinx.coroutines.experimental.CoroutineScope

/**
 * Chooses add or cancel from isThisFavorite. The flag is not changed here, so only the callbacks
 * see the result.
 */
internal fun VideoProblemActivity.toggleFavorite(scope: CoroutineScope) {
    SoundPlayUtils.play(4)

    if (!isThisFavorite) {// 未收藏 则点击添加收藏
        scope.logi("iv_shoucang_btn ${userInfo?.userId} ${problemData?.problemId}")
        val service = scope.load(ConnectApi::class.java)
        // Null user id, problem id or token are passed into the request as they are.
        val call = service.addFavorite(userInfo?.userId, problemData?.problemId?.toLong(), userInfo?.token)
        call.call(FavoriteAddedCallback(this))

    } else if (isThisFavorite) {//已收藏点击取消收藏
        scope.logi("iv_shoucang_btn ${userInfo?.userId} ${problemData?.problemId}")
        val service = scope.load(ConnectApi::class.java)
        val call = service.cancelFavorite(userInfo?.userId, problemData?.problemId?.toLong(), userInfo?.token)
        call.call(FavoriteRemovedCallback(this))
    }
}
