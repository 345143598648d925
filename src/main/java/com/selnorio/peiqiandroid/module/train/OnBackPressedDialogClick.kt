/*
 * Click callback for the back-press dialog; its empty body ignores clicks.
 */
package com.selnorio.peiqiandroid.module.train

import android.view.View

/**点击回退按钮对话框的点击回调，什么都不做*/
internal object OnBackPressedDialogClick : (View) -> Unit {
    override fun invoke(v: View) {
        // 啥事也不用干
    }
}
