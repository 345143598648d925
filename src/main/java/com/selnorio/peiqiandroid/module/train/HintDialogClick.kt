/*
 * Click callback for the hint dialog; its empty body means clicks do nothing.
 */
package com.selnorio.peiqiandroid.module.train

import android.view.View

/**提示对话框的点击回调，什么都不做*/
internal object HintDialogClick : (View) -> Unit {
    override fun invoke(v: View) {

    }
}
