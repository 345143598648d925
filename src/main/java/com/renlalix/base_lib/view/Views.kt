package com.renlalix.base_lib.view

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.support.design.widget.BottomSheetDialog
import android.support.v4.view.PagerAdapter
import android.support.v4.view.ViewPager
import android.support.v7.app.AppCompatDialog
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.PopupWindow

fun View.setShow(show: Boolean) {
    visibility = if (show) View.VISIBLE else View.GONE
}

@JvmName("setShowOf")
fun setShow(view: View, show: Boolean) = view.setShow(show)

private fun View.dialog(width: Int, height: Int, cancelable: Boolean, init: View.() -> Unit): AppCompatDialog {
    (parent as? ViewGroup)?.removeView(this)
    val dialog = AppCompatDialog(context)
    dialog.setContentView(this)
    dialog.setCancelable(cancelable)
    dialog.setCanceledOnTouchOutside(cancelable)
    dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    init(this)
    dialog.show()
    dialog.window?.setLayout(width, height)
    return dialog
}

/** Shows this view in a dialog of [width] by [height] pixels, already shown when returned. */
fun View.showDialog(width: Int, height: Int, init: View.() -> Unit): AppCompatDialog = dialog(width, height, true, init)

fun View.showDialog(width: Int, init: View.() -> Unit): AppCompatDialog = showDialog(width, WindowManager.LayoutParams.WRAP_CONTENT, init)

@JvmName("showDialogOf")
fun showDialog(view: View, width: Int, height: Int, block: View.() -> Unit): AppCompatDialog = view.showDialog(width, height, block)

/** As showDialog, but neither Back nor a touch outside closes it. */
fun View.showNoCancelDialog(width: Int, height: Int, init: View.() -> Unit): AppCompatDialog = dialog(width, height, false, init)

@JvmName("showNoCancelDialogOf")
fun showNoCancelDialog(view: View, width: Int, height: Int, init: View.() -> Unit): AppCompatDialog = view.showNoCancelDialog(width, height, init)

/** Shows this view over the whole screen on a dimmed background. */
fun View.showBlackDialog(init: View.() -> Unit): AppCompatDialog =
    dialog(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, false, init).apply {
        window?.setBackgroundDrawable(ColorDrawable(0xB0000000.toInt()))
    }

/** Shows this view in a dialog at the bottom of the screen. */
fun View.showBottomDialog(width: Int, height: Int, init: View.() -> Unit): Dialog =
    dialog(width, height, true, init).apply { window?.setGravity(Gravity.BOTTOM) }

/** Shows [view] in a bottom sheet. */
fun View.ShowBottomSheetDialog(context: Context, view: View): BottomSheetDialog {
    (view.parent as? ViewGroup)?.removeView(view)
    return BottomSheetDialog(context).apply {
        setContentView(view)
        show()
    }
}

@JvmName("ShowBottomSheetDialogOf")
fun ShowBottomSheetDialog(anchor: View, context: Context, view: View): BottomSheetDialog = anchor.ShowBottomSheetDialog(context, view)

/** Shows this view in a popup of full width and [height] pixels at the bottom of the window. */
fun View.showPopup(height: Int, init: (PopupWindow) -> Unit): PopupWindow {
    val popup = PopupWindow(this, ViewGroup.LayoutParams.MATCH_PARENT, height, true)
    init(popup)
    val anchor = (context as? android.app.Activity)?.window?.decorView ?: this
    popup.showAtLocation(anchor, Gravity.BOTTOM, 0, 0)
    return popup
}

/** Pages of [views], titled by [title]. */
fun ViewPager.initAdapter(views: Array<View>, title: (Int) -> String) {
    adapter = object : PagerAdapter() {
        override fun getCount() = views.size
        override fun isViewFromObject(view: View, item: Any) = view === item
        override fun getPageTitle(position: Int): CharSequence = title(position)
        override fun instantiateItem(container: ViewGroup, position: Int): Any = views[position].also { container.addView(it) }
        override fun destroyItem(container: ViewGroup, position: Int, item: Any) = container.removeView(item as View)
    }
}
