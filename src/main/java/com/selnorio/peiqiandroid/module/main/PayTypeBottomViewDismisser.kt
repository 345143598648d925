/*
 * Closes the bottom sheet dialog held in the shared box when clicked; the clicked view is ignored.
 */
package com.selnorio.peiqiandroid.module.main

import android.support.design.widget.BottomSheetDialog
import android.view.View
import kotlin.jvm.internal.Ref

class PayTypeBottomViewDismisser(
    private val dialog: Ref.ObjectRef<BottomSheetDialog>
) : (View?) -> Unit {
    override fun invoke(view: View?) {
        dialog.element.dismiss()
    }
}
