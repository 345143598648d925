/*
 * Toggles whether the current problem is a favorite for the user. Both variants play a sound and
 * log the user and problem ids. They read isThisFavorite to pick ConnectApi.addFavorite or
 * cancelFavorite, and send the user id, problem id and token. The BreakthroughActivity version
 * flips the flag and shows a toast inside its own call block. The VideoProblemActivity version
 * passes the result to separate callback objects built with the activity.
 */
package com.selnorio.peiqiandroid.module.train

import android.view.View
import com.renlalix.base_lib.net.call
import com.renlalix.base_lib.net.load
import com.renlalix.base_lib.show.log.logi
import com.renlalix.base_lib.show.toast.toast
import com.selnorio.peiqiandroid.service.ConnectApi
import com.selnorio.peiqiandroid.util.SoundPlayUtils
import kotlinx.coroutines.experimental.CoroutineScope

/**
 * 点击收藏相关
 */
suspend fun CoroutineScope.toggleFavorite(view: View? = null, activity: BreakthroughActivity) {
	SoundPlayUtils.play(4)
	// The current flag chooses the request: false sends addFavorite and true sends cancelFavorite.
	if (!activity.isThisFavorite) {
		logi("iv_shoucang_btn ${activity.userInfo?.userId} ${activity.problemData?.problemId}")
		load(ConnectApi::class.java).addFavorite(activity.userInfo?.userId?.toLong(), activity.problemData?.problemId?.toLong(), activity.userInfo?.token).call {
			// The flag changes only when call runs this block, not when the request is sent.
			activity.isThisFavorite = true
			activity.toast("已成功加入收藏夹")
		}
	} else {
		logi("iv_shoucang_btn ${activity.userInfo?.userId} ${activity.problemData?.problemId}")
		load(ConnectApi::class.java).cancelFavorite(activity.userInfo?.userId?.toLong(), activity.problemData?.problemId?.toLong(), activity.userInfo?.token).call {
			activity.isThisFavorite = false
			activity.toast("已成功移出收藏夹")
		}
	}
}

internal fun VideoProblemActivity.toggleFavorite(scope: CoroutineScope) {
    SoundPlayUtils.play(4)

    if (!isThisFavorite) {// 未收藏 则点击添加收藏
        scope.logi("iv_shoucang_btn ${userInfo?.userId} ${problemData?.problemId}")
        val service = scope.load(ConnectApi::class.java)
        val call = service.addFavorite(userInfo?.userId, problemData?.problemId?.toLong(), userInfo?.token)
        call.call(FavoriteAddedCallback(this))

    } else if (isThisFavorite) {//已收藏点击取消收藏
        scope.logi("iv_shoucang_btn ${userInfo?.userId} ${problemData?.problemId}")
        val service = scope.load(ConnectApi::class.java)
        val call = service.cancelFavorite(userInfo?.userId, problemData?.problemId?.toLong(), userInfo?.token)
        call.call(FavoriteRemovedCallback(this))
    }
}
