/*
 * Toggles the favorite state of the current problem. Depending on isThisFavorite, it sends
 * addFavorite or cancelFavorite with the user id, the problem id as a Long and the token, and the
 * call callback flips the flag and shows a toast.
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

fun ShoucangProblemActivity.initOnClick13(scope: CoroutineScope, view: View) {
    SoundPlayUtils.play(4)
    if (!isThisFavorite) {
        scope.logi("iv_shoucang_btn addFavorite ${userInfo?.userId} ${problemData?.problemId}")
        scope.load(ConnectApi::class.java).addFavorite(userInfo?.userId, problemData?.problemId?.toLong(), userInfo?.token).call {
            // The flag changes only here, so until this callback runs, another tap sends the same
            // request again.
            isThisFavorite = true
            toast("已成功加入收藏夹")
        }
    } else {
        scope.logi("iv_shoucang_btn cancelFavorite ${userInfo?.userId} ${problemData?.problemId}")
        scope.load(ConnectApi::class.java)
                .cancelFavorite(userInfo?.userId, problemData?.problemId?.toLong(), userInfo?.token).call {
                    isThisFavorite = false
                    toast("已成功移出收藏夹")
                }
    }
}
