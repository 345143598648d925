/*
 * Supplies the layout resource that inflates the VIP hint dialog.
 */
package com.selnorio.peiqiandroid.module.train

import com.selnorio.peiqiandroid.R

/**
 * VIP 提示对话框的布局
 */
object VipHintLayout : () -> Int {
	override fun invoke() = R.layout.dialog_vip_hint
}
