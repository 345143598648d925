/*
 * Builds the picture-selection popup from the select_pic layout and wires its cancel button to
 * dismiss the PopupWindow held in dialog.
 */
package com.renlalix.base_lib.util.pic

import android.content.Context
import android.net.Uri
import android.widget.Button
import android.widget.PopupWindow
import com.renlalix.base_lib.R
import com.renlalix.base_lib.base.BaseActivity
import com.renlalix.base_lib.base.BaseView
import org.jetbrains.anko.sdk25.coroutines.onClick

/**
 * Popup for choosing a picture: cancel, pick from gallery or take a photo.
 */
class SelectPicDialog(context: Context, val call: (photoFile: Uri) -> Unit) : BaseView(context) {

    /**
     * The context is cast here, so this view must be created with a BaseActivity context or
     * construction throws ClassCastException.
     */
    val act:BaseActivity=context as BaseActivity
    var dialog:PopupWindow?=null

    override fun initView() {
        initContentView(R.layout.select_pic){
            findViewById<Button>(R.id.select_cancel).onClick {
                // The safe call makes this do nothing while dialog is still null.
                dialog?.dismiss()
            }
            findViewById<Button>(R.id.select_pick).onClick {
            }
            findViewById<Button>(R.id.select_take).onClick {
            }

        }

    onActivityResult { _, _, _ ->
    }

}

override fun initData() {
}
}
