/*
 * Returns the layout resource id for the settings dialog.
 */
package com.selnorio.peiqiandroid.module.fight

import com.selnorio.peiqiandroid.R

/**
 * 设置对话框布局
 */
internal object SetDialogLayout:()->Int{

    override fun invoke(): Int {
        return R.layout.dialog_view_set
    }

}
