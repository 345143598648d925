/*
 * Supplies the back-press dialog's layout id, the same resource the hint dialog uses.
 */
package com.selnorio.peiqiandroid.module.train

import com.selnorio.peiqiandroid.R

/**显示点击回退按钮对话框时，显示对话框的layout*/
internal object OnBackPressedLayout : () -> Int {

    override fun invoke(): Int {
        return R.layout.dialog_two_sure_view
    }
}
