/*
 * Adds picture-picking helpers to BaseActivity that share one flow. Each asks for camera and
 * external-storage permissions through reqPermission. In the block given to reqPermission, it
 * builds a picker dialog around the caller's callback, shows it with showPopup and passes
 * showPopup's result back to the dialog through setDialog.
 */
package com.renlalix.base_lib.util

import android.Manifest
import android.net.Uri

import com.renlalix.base_lib.base.BaseActivity
import com.renlalix.base_lib.util.pic.SelectHeadPicDialog
import com.renlalix.base_lib.util.pic.SelectMultiplePicDialog
import com.renlalix.base_lib.util.pic.SelectPicDialog
import com.renlalix.base_lib.view.showPopup

fun BaseActivity.selectHeadPic(call: (Uri) -> Unit) {
    reqPermission(arrayOf(
        Manifest.permission.CAMERA,
        Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.READ_EXTERNAL_STORAGE
    )) {
        val dialog = SelectHeadPicDialog(this, call)
        // The dialog must exist before showPopup runs, since the value showPopup returns is handed
        // back to that same dialog.
        dialog.setDialog(dialog.showPopup { })
    }
}

/**
 * count defaults to 9 and goes to SelectMultiplePicDialog, and the callback gets a List of Uri
 * instead of a single Uri.
 */
fun BaseActivity.selectMultiplePic(count: Int = 9, call: (List<Uri>) -> Unit) {
    reqPermission(arrayOf(
        Manifest.permission.CAMERA,
        Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.READ_EXTERNAL_STORAGE
    )) {
        val dialog = SelectMultiplePicDialog(this, call, count)
        dialog.setDialog(dialog.showPopup { })
    }
}

fun BaseActivity.selectPic(call: (Uri) -> Unit) {
    reqPermission(arrayOf(
        Manifest.permission.CAMERA,
        Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.READ_EXTERNAL_STORAGE
    )) {
        val dialog = SelectPicDialog(this, call)
        dialog.setDialog(dialog.showPopup { })
    }
}
