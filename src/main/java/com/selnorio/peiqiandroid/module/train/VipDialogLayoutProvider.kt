/*
 * Supplies R.layout.dialog_vip_hint as the layout resource id when invoked.
 */
package com.selnorio.peiqiandroid.module.train

import com.selnorio.peiqiandroid.R

object VipDialogLayoutProvider : () -> Int {
    override fun invoke(): Int {
        return R.layout.dialog_vip_hint
    }
}
