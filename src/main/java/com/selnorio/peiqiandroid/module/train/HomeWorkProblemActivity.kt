package com.selnorio.peiqiandroid.module.train

import android.support.v7.app.AppCompatDialog
import android.view.View
import com.renlalix.base_lib.net.call
import com.renlalix.base_lib.net.load
import com.renlalix.base_lib.show.log.logi
import com.renlalix.base_lib.show.toast.toast
import com.renlalix.base_lib.wx.shareWXSceneSession
import com.renlalix.base_lib.wx.shareWXSceneTimeline
import com.selnorio.peiqiandroid.model.CRepModel
import com.selnorio.peiqiandroid.service.ConnectApi
import com.selnorio.peiqiandroid.util.SoundPlayUtils
import com.selnorio.peiqiandroid.util.VerdictDanUtil
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.experimental.CoroutineScope

class HomeWorkProblemActivity {

    inner class FavoriteClick {
        suspend fun CoroutineScope.invoke(view: View?) {
            SoundPlayUtils.play(4)
            // iv_shoucang_btn_click
            if (isThisFavorite) {
                // 移除收藏夹
                this.logi("iv_shoucang_btn cancelFavorite ${userInfo?.userId} ${homeworkData[currentProblemIndex]?.problemId?.toLong()}")
                this.load<ConnectApi>()
                        .cancelFavorite(userInfo?.userId, homeworkData[currentProblemIndex]?.problemId?.toLong(), userInfo?.token)
                        .call(FavoriteRemovedCallback())
            } else {
                // 添加收藏
                this.logi("iv_shoucang_btn addFavorite ${userInfo?.userId} ${homeworkData[currentProblemIndex]?.problemId?.toLong()}")
                this.load<ConnectApi>()
                        .addFavorite(userInfo?.userId, homeworkData[currentProblemIndex]?.problemId?.toLong(), userInfo?.token)
                        .call(FavoriteAddedCallback())
            }
        }

        inner class FavoriteRemovedCallback : (CRepModel<out Any>) -> Unit {
            override fun invoke(mDat: CRepModel<out Any>) {
                // The flag changes only after the server callback, so a failed request leaves the
                // star state as it was.
                isThisFavorite = false
                toast("已成功移出收藏夹")
            }
        }

        inner class FavoriteAddedCallback : (CRepModel<out Any>) -> Unit {
            override fun invoke(mDat: CRepModel<out Any>) {
                isThisFavorite = true
                toast("已成功加入收藏夹")
            }
        }
    }


    inner class ShareSessionClick {
        suspend fun CoroutineScope.invoke(view: View?) {
            SoundPlayUtils.play(4)
            toast("正在生成图片 请稍等")
            this.load<ConnectApi>().problemWechatUrl(userInfo?.userId, homeworkData[currentProblemIndex]?.problemId?.toLong()).call(ShareSessionCallback())
        }

        inner class ShareSessionCallback : (CRepModel<out Any>) -> Unit {
            override fun invoke(mDat: CRepModel<out Any>) {
                // A new thread is used so fetching the bitmap from the URL does not block the
                // caller; the share then runs on that thread.
                Thread(Runnable {
                    // The response data is appended as a path to the fixed host.
                    val url : String = "http://api.app.example/" + mDat.data.toString()
                    val bitmap = VerdictDanUtil.getBitmap(url)
                    this@HomeWorkProblemActivity.shareWXSceneSession("", "", "", 0, bitmap)
                }).start()
            }
        }

    }

    inner class ShareTimelineClick {
        suspend fun CoroutineScope.invoke(view: View?) {
            SoundPlayUtils.play(4)
            toast("正在生成图片 请稍等")
            this.load<ConnectApi>().problemWechatUrl(userInfo?.userId, homeworkData[currentProblemIndex]?.problemId?.toLong()).call(ShareTimelineCallback())
        }

        inner class ShareTimelineCallback : (CRepModel<out Any>) -> Unit {
            override fun invoke(mDat: CRepModel<out Any>) {
                // Same flow as the session share, but posts to the timeline instead.
                Thread(Runnable {
                    val url : String = "http://api.app.example/" + mDat.data.toString()
                    val bitmap = VerdictDanUtil.getBitmap(url)
                    this@HomeWorkProblemActivity.shareWXSceneTimeline("", "", "", 0, bitmap)

                }).start()
            }
        }
    }

    /**
     * Supplies the feedback dialog layout id on demand.
     */
    object FeedbackDialogLayout : () -> Int {
        override fun invoke(): Int = com.selnorio.peiqiandroid.R.layout.dialog_view_feedback
    }

    /**
     * Holds a Ref rather than the dialog itself, so the dialog can be assigned after this handler
     * is built; element is read only when the click happens.
     */
    class DismissDialogClick(private val dialog: Ref.ObjectRef<AppCompatDialog>) {
        suspend fun CoroutineScope.invoke(view: View?) {
            dialog.element.dismiss()
        }
    }
}
