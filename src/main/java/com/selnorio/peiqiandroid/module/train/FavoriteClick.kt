/*
 * Adds the current problem to the user's favorites or removes it, depending on the isThisFavorite
 * flag. Either branch sends the user id, the problem id and the token to the matching ConnectApi
 * endpoint. The flag and the toast are updated only inside the block passed to call, so the
 * visible state follows the request.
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

suspend fun ClassifyTypeProblemActivity.onFavoriteClick(scope: CoroutineScope, view: View) {
    SoundPlayUtils.play(4)
    // The flag changes only inside the call block, so a second tap before that block runs sends
    // the same request again.
    if (!isThisFavorite) {
        scope.logi("iv_shoucang_btn ${userInfo?.userId} ${problemData?.problemId}")
        val api = scope.load(ConnectApi::class.java)
        // The safe calls pass null ids or a null token as null; they do not skip the request.
        val call = api.addFavorite(userInfo?.userId?.toLong(), problemData?.problemId?.toLong(), userInfo?.token)
        call(call) {
            isThisFavorite = true
            toast("已成功加入收藏夹")
        }
    } else {
        scope.logi("iv_shoucang_btn ${userInfo?.userId} ${problemData?.problemId}")
        val api = scope.load(ConnectApi::class.java)
        val call = api.cancelFavorite(userInfo?.userId?.toLong(), problemData?.problemId?.toLong(), userInfo?.token)
        call(call) {
            isThisFavorite = false
            toast("已成功移出收藏夹")
        }
    }
}
