/*
 * Supplies the refresh-problem dialog's layout id, shared with the other train dialogs.
 */
package com.selnorio.peiqiandroid.module.train

import com.selnorio.peiqiandroid.R

/**按题目数据刷新界面时所显示对话框的Layout*/
internal object RefreshProblemLayout: () -> Int {
    override fun invoke(): Int {
        return R.layout.dialog_two_sure_view
    }
}
