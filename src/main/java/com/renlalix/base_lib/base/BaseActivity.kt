/*
 * Gives every screen a fixed start order and a matching teardown. onCreate calls addActivity, then
 * initWindow, initView and initData, and registers with EventBus between the view and the data
 * steps. onDestroy unregisters the screen, calls removeActivity and dismisses the loading dialog.
 * onActivityResult passes each result on to the callbacks that BaseView adds to resultCalls.
 */
package com.renlalix.base_lib.base

import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.view.inputmethod.InputMethodManager
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.EventBusException

/**
 * Runs initWindow, initView and initData in onCreate, keeps the activity stack, registers the
 * screen's @Subscribe methods and owns the network loading dialog.
 */
abstract class BaseActivity : AppCompatActivity() {
    private var loading: ProgressDialog? = null
    /**
     * Only BaseView.onActivityResult adds to this list and nothing here clears it, so each
     * callback gets every later result while the activity lives.
     */
    internal val resultCalls = ArrayList<(Int, Int, Intent?) -> Unit>()

    abstract fun initView()

    abstract fun initData()

    open fun initWindow() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        addActivity(this)
        initWindow()
        initView()
        // Registering throws EventBusException for a class with no @Subscribe methods, and
        // catching it lets such screens start normally.
        try {
            EventBus.getDefault().register(this)
        } catch (e: EventBusException) {
            // a screen without @Subscribe methods
        }
        // This runs after registration, so events posted while the data loads already reach this
        // screen's subscribers.
        initData()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        removeActivity(this)
        // Dismissing here keeps the dialog from outliving the activity's window.
        loading?.dismiss()
    }

    fun showDialog() {
        // A finishing activity can't show a new window, so the call is dropped.
        if (isFinishing) return
        // The dialog is made once and reused by every later showDialog call.
        if (loading == null) loading = ProgressDialog(this).apply { setMessage("加载中...") }
        loading?.show()
    }

    fun dissmissDialog() {
        loading?.dismiss()
    }

    fun hideKeyBord() {
        val view = currentFocus ?: return
        (getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(view.windowToken, 0)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        resultCalls.forEach { it(requestCode, resultCode, data) }
    }
}
