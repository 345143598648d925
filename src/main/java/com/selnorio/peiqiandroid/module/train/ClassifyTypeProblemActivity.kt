package com.selnorio.peiqiandroid.module.train

import android.content.Intent
import android.support.v7.app.AppCompatDialog
import android.view.View
import com.renlalix.base_lib.base.BaseActivity
import com.renlalix.base_lib.net.call
import com.renlalix.base_lib.net.load
import com.renlalix.base_lib.show.toast.toast
import com.renlalix.base_lib.wx.shareWXSceneSession
import com.selnorio.peiqiandroid.R
import com.selnorio.peiqiandroid.module.fight.VipRuleActivity
import com.selnorio.peiqiandroid.service.ConnectApi
import com.selnorio.peiqiandroid.util.SoundPlayUtils
import com.selnorio.peiqiandroid.util.VerdictDanUtil
import kotlinx.coroutines.experimental.CoroutineScope
import kotlin.jvm.internal.Ref

class ClassifyTypeProblemActivity : BaseActivity() {

    private inner class InitOnClickHandler {
        suspend fun CoroutineScope.handleSingleClick(view: View?) {
            SoundPlayUtils.play(4)
            toast(this@ClassifyTypeProblemActivity,"正在生成图片 请稍等")
            // If userInfo or problemData is null, the safe-call chain passes a null id instead of
            // stopping the request.
            load(ConnectApi::class.java)
                .problemWechatUrl(userInfo?.userId?.toLong(),problemData?.problemId?.toLong())
                .call {
                    // The image is downloaded off the main thread before sharing
                    Thread(Runnable {
                        // The response data is appended as a path to the fixed host, so it must be
                        // a relative path with no leading slash.
                        val bmp = VerdictDanUtil.getBitmap("http://api.service.example/" + data.toString())
                        // Sharing is started from the worker thread with the downloaded bitmap.
                        shareWXSceneSession(this@ClassifyTypeProblemActivity,"","","",0,bmp)
                    }).start()
                }
        }
    }

    private object TwoSureLayoutProvider : () -> Int {
        override fun invoke() = R.layout.dialog_two_sure_view
    }

    /**
     * The dialog is read through a Ref at click time, so element must already hold an
     * AppCompatDialog or the cast throws.
     */
    private class DismissTwoSureDialogAction(private val dialog: Ref.ObjectRef<*>) {
        suspend fun CoroutineScope.handleSingleClick(view: View?) {
            (dialog.element as AppCompatDialog).dismiss()
        }
    }

    private object TwoSureEmptyClickListener : (View) -> Unit {
        override fun invoke(view: View) {
        }
    }

    private object VipHintLayoutProvider : () -> Int {
        override fun invoke() = R.layout.dialog_vip_hint
    }

    private class DismissVipDialogAction(private val dialog: Ref.ObjectRef<*>) {
        suspend fun CoroutineScope.handleSingleClick(view: View?) {
            (dialog.element as AppCompatDialog).dismiss()
        }
    }

    private object VipEmptyClickListener : (View) -> Unit {
        override fun invoke(view: View) {
        }
    }

    private inner class ShowVipRuleAction(private val dialog: Ref.ObjectRef<*>, private val timesLeft: Ref.IntRef) {
        suspend fun CoroutineScope.handleSingleClick(view: View?) {
            (dialog.element as AppCompatDialog).dismiss()
            // The dialog is dismissed before the rules screen opens, so it is not still showing on
            // return.
            startActivity(Intent(this@ClassifyTypeProblemActivity, VipRuleActivity::class.java))
        }
    }
}
