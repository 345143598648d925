/*
 * Supplies the dialog_vip_hint layout resource id each time it is invoked.
 */
package com.selnorio.peiqiandroid.module.fight

import com.selnorio.peiqiandroid.R

internal object VipHintLayout : () -> Int {
    override fun invoke(): Int {
        return R.layout.dialog_vip_hint
    }
}
