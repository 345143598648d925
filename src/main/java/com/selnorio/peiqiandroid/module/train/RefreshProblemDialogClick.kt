/*
 * Click callback for the refresh-problem dialog; its empty body ignores clicks.
 */
package com.selnorio.peiqiandroid.module.train

import android.view.View

/**按题目数据刷新界面时所显示对话框的点击回调，什么都不做*/
internal object RefreshProblemDialogClick: (View) -> Unit {
    override fun invoke(v: View) {

    }
}
