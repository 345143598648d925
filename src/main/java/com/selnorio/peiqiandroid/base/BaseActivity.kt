/*
 * Base activity that forces portrait orientation with a transparent status bar, puts a title bar
 * at the top of the content view, and closes shared application dialogs when destroyed. Both
 * initTitle variants inflate title_action_bar, add it as the first child of android.R.id.content,
 * and move the original content down. Only the one-argument initTitle stores the back, right-text
 * and check views in fields. After the three-argument variant, or before any initTitle call, the
 * show/hide helpers and setRightTitle therefore do nothing, because they use null-safe calls.
 */
package com.selnorio.peiqiandroid.base

import android.annotation.SuppressLint
import android.content.pm.ActivityInfo
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.renlalix.base_lib.util.StatusBarUtil
import com.renlalix.base_lib.view.setShow
import com.selnorio.peiqiandroid.R
import com.ppx.kotlin.utils.inject.inflate
import org.jetbrains.anko.dip
import org.jetbrains.anko.sdk25.coroutines.onClick

abstract class BaseActivity : com.renlalix.base_lib.base.BaseActivity() {

    @SuppressLint("SetTextI18n")
    fun initTitle(str: String) {
        val v = findViewById<ViewGroup>(android.R.id.content)
        val inflate = inflate<View> { R.layout.title_action_bar }
        // Tapping the back area closes this activity.
        inflate.findViewById<FrameLayout>(R.id.title_back).onClick { finish() }
        inflate.findViewById<TextView>(R.id.title_name).text = str
        mTitleBack = inflate.findViewById<FrameLayout>(R.id.title_back)
        mTitleShare = inflate.findViewById<TextView>(R.id.title_share)
        mCheckImg = inflate.findViewById<ImageView>(R.id.check_img)
        v.addView(inflate, 0)
        // Push the original content below the inserted title bar
        val root = v.getChildAt(1)
        // The title bar was just added at index 0, so index 1 holds the activity's own content.
        // That view must have margin layout params or this cast throws.
        val layoutParams = root.layoutParams as ViewGroup.MarginLayoutParams
        // dip converts 110 dp to pixels for the screen density, for example 330 px at density 3.0.
        layoutParams.topMargin = root.context.dip(110)
    }

    @SuppressLint("SetTextI18n")
    fun initTitle(str: String, right: String, call: View.OnClickListener) {

        val v = findViewById<ViewGroup>(android.R.id.content)
        val inflate = inflate<View> { R.layout.title_action_bar }
        inflate.findViewById<FrameLayout>(R.id.title_back).onClick { finish() }
        inflate.findViewById<TextView>(R.id.title_name).text = str
        val titleShare = inflate.findViewById<TextView>(R.id.title_share)
        titleShare.visibility = View.VISIBLE
        titleShare.text = right
        titleShare.setOnClickListener(call)
        // The check icon is hidden so that only the right text action shows.
        inflate.findViewById<ImageView>(R.id.check_img).visibility = View.GONE
        v.addView(inflate, 0)
        // Push the original content below the inserted title bar
        val root = v.getChildAt(1)
        val layoutParams = root.layoutParams as ViewGroup.MarginLayoutParams
        layoutParams.topMargin = root.context.dip(110)
    }

    override fun initWindow() {
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        StatusBarUtil.transparencyBar(this)
    }

    /**
     * These stay null unless the one-argument initTitle has run.
     */
    var mTitleBack: FrameLayout? = null

    var mTitleShare: TextView? = null

    var mCheckImg: ImageView? = null

    fun showOrHideLeftIcon(isShow: Boolean) {
        mTitleBack?.visibility = if (isShow) View.VISIBLE else View.GONE
    }

    fun showOrHideRightTitle(isShow: Boolean) {
        mTitleShare?.visibility = if (isShow) View.VISIBLE else View.GONE
    }

    fun setRightTitle(content: String) {
        mTitleShare?.text = content
        mTitleShare?.setShow(true)
        // The right text and the check icon share the same spot, so showing the text hides the
        // icon.
        showOrHideRightIcon(false)
    }

    fun showOrHideRightIcon(isShow: Boolean) {
        mCheckImg?.visibility = if (isShow) View.VISIBLE else View.GONE
    }

    override fun onDestroy() {
        super.onDestroy()
        // The three application-held dialogs are checked in this order. Only the first one found
        // showing is dismissed, and then the method returns.
        val danDialog = BApplication.updatedDanDialog
        if (danDialog != null && danDialog.isShowing) {
            danDialog.dismiss()
            return
        }
        val levelDialog = BApplication.updatedLevelDialog
        if (levelDialog != null && levelDialog.isShowing) {
            levelDialog.dismiss()
            return
        }
        val badgeDialog = BApplication.obtainBadgeDialog
        if (badgeDialog != null && badgeDialog.isShowing) {
            badgeDialog.dismiss()
        }
    }
}
