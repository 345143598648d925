package com.selnorio.peiqiandroid.module.train

import android.support.annotation.LayoutRes
import com.selnorio.peiqiandroid.R

/**
 * A stateless () -> Int that returns the dialog_two_sure_view layout resource id each time it is
 * invoked.
 */
internal object TwoSureDialogLayout : (() -> Int) {

    @LayoutRes
    override fun invoke(): Int {
        return R.layout.dialog_two_sure_view
    }
}
