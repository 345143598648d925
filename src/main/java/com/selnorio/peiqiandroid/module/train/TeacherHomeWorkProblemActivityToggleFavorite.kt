/*
 * Toggles the favorite state of the problem at currentProblemIndex. The code sends addFavorite
 * when isThisFavorite is false and cancelFavorite otherwise, each with the user's id, the problem
 * id and the token. The flag is not changed here; AddFavoriteCallback or RemoveFavoriteCallback
 * sets it once the reply is handled.
 */
package com.selnorio.peiqiandroid.module.train

import android.view.View
import com.renlalix.base_lib.net.call
import com.renlalix.base_lib.net.load
import com.renlalix.base_lib.show.log.logi
import com.selnorio.peiqiandroid.model.Problem
import com.selnorio.peiqiandroid.service.ConnectApi
import com.selnorio.peiqiandroid.util.SoundPlayUtils
import kotlinx.coroutines.experimental.CoroutineScope

fun `TeacherHomeWorkProblemActivity`.toggleFavorite(scope: CoroutineScope, it: View?) {
    SoundPlayUtils.play(4)
    // Example: with isThisFavorite false, addFavorite is sent and AddFavoriteCallback later sets
    // the flag true, so the next call takes the else branch.
    if (!isThisFavorite) {
        // The !! in this log throws NullPointerException for a null current entry, so no request
        // is sent in that case.
        scope.logi(
            "iv_shoucang_btn addFavorite ${this.userInfo?.userId} ${(this.homeworkData[this.currentProblemIndex] as Problem?)!!.problemId.toLong()} "
        )
        val api = scope.load(ConnectApi::class.java)
        api.addFavorite(
            this.userInfo?.userId,
            (this.homeworkData[this.currentProblemIndex] as Problem?)!!.problemId.toLong(),
            this.userInfo?.token
        ).call(AddFavoriteCallback(this))
    } else {
        scope.logi(
            "iv_shoucang_btn cancelFavorite ${this.userInfo?.userId} ${(this.homeworkData[this.currentProblemIndex] as Problem?)!!.problemId.toLong()} "
        )
        val api = scope.load(ConnectApi::class.java)
        api.cancelFavorite(
            this.userInfo?.userId,
            (this.homeworkData[this.currentProblemIndex] as Problem?)!!.problemId.toLong(),
            this.userInfo?.token
        ).call(RemoveFavoriteCallback(this))
    }
}
