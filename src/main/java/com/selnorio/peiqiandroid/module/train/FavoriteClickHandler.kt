/*
 * Adds or removes the current problem as a favorite, depending on the activity's isThisFavorite
 * flag. After a click sound, it sends ConnectApi's addFavorite or cancelFavorite with the
 * activity's user id, problem id and token. The response goes to a callback built with this
 * handler, so the callback can reach the activity. The flag is only read here.
 */
package com.selnorio.peiqiandroid.module.train

import android.view.View
import com.renlalix.base_lib.net.call
import com.renlalix.base_lib.net.load
import com.renlalix.base_lib.show.log.logi
import com.selnorio.peiqiandroid.service.ConnectApi
import com.selnorio.peiqiandroid.util.SoundPlayUtils
import kotlinx.coroutines.experimental.CoroutineScope

class FavoriteClickHandler(val activity: WrongProblemActivity) {
    suspend fun CoroutineScope.invoke(view: View?) {
        SoundPlayUtils.play(4)
        if (!activity.isThisFavorite) {
            logi("iv_shoucang_btn ${activity.userInfo?.userId} ${activity.problemData?.problemId}")
            // Null user info or problem data is not stopped here; the null user id, problem id or
            // token is passed on to the request.
            load(ConnectApi::class.java).addFavorite(
                activity.userInfo?.userId,
                activity.problemData?.problemId?.toLong(),
                activity.userInfo?.token
            ).call(WrongFavoriteAddedCallback(this@FavoriteClickHandler))
        } else {
            logi("iv_shoucang_btn ${activity.userInfo?.userId} ${activity.problemData?.problemId}")
            load(ConnectApi::class.java).cancelFavorite(
                activity.userInfo?.userId,
                activity.problemData?.problemId?.toLong(),
                activity.userInfo?.token
            ).call(WrongFavoriteRemovedCallback(this@FavoriteClickHandler))
        }
    }
}
