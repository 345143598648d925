/*
 * Lets the user pick media through Matisse and returns the chosen URIs to the caller. The pick
 * button launches Matisse from the host activity with request code 123. The matching activity
 * result is turned into a URI list and passed to call, and then the popup, if set, is dismissed.
 */
package com.renlalix.base_lib.util.pic

import android.app.Activity
import android.content.Context
import android.content.pm.ActivityInfo
import android.net.Uri
import android.widget.Button
import android.widget.PopupWindow
import com.renlalix.base_lib.R
import com.renlalix.base_lib.base.BaseActivity
import com.renlalix.base_lib.base.BaseView
import com.zhihu.matisse.Matisse
import com.zhihu.matisse.MimeType
import org.jetbrains.anko.dip
import org.jetbrains.anko.sdk25.coroutines.onClick

class SelectMultiplePicDialog(context: Context, val call:(list:List<Uri>) -> Unit, val count:Int = 9):BaseView(context) {

    /**
     * Throws ClassCastException on construction unless the context is a BaseActivity, which
     * launches Matisse and receives its result.
     */
    val act:BaseActivity = context as BaseActivity
    val REQUEST_CODE_CHOOSE = 123
    /**
     * Never assigned here; while it is null, both dismiss calls do nothing.
     */
    var dialog:PopupWindow? = null

    override fun initData() {
    }

    override fun initView() {
        initContentView(R.layout.select_pic) {

            val cancel = findViewById<Button>(R.id.select_cancel)
            cancel.onClick {
                dialog?.dismiss()
            }

            val pick = findViewById<Button>(R.id.select_pick)
            pick.onClick {
                // Selection is capped at count, so the default allows nine items.
                Matisse.from(act)
                        .choose(MimeType.ofAll())
                        .countable(true)
                        .maxSelectable(count)
                        .addFilter(GifSizeFilter(320, 320, 5 * 1024 * 1024))
                        .gridExpectedSize(context.dip(240))
                        .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                        .thumbnailScale(0.85f)
                        .imageEngine(Glide4Engine())
                        .theme(R.style.Matisse_Zhihu_Copy)
                        .forResult(REQUEST_CODE_CHOOSE)
            }

            val take = findViewById<Button>(R.id.select_take)
            take.onClick {
                // Taking a photo does nothing here
            }


        }

        // Other request codes, cancelled picks or a null intent leave the popup open; call runs
        // before dismissal.
        onActivityResult { requestCode, resultCode, data ->
            if (requestCode == REQUEST_CODE_CHOOSE && resultCode == Activity.RESULT_OK && data != null) {
                val list = Matisse.obtainResult(data)
                call(list)
                dialog?.dismiss()
            }
        }
    }

}
