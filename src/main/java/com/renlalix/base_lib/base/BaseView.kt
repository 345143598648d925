package com.renlalix.base_lib.base

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

/**
 * A screen part that is not itself a View. Its view is made on first use of [view]: initView
 * then initData. onShow and onDestroy follow the view being attached to and detached from a
 * window.
 */
abstract class BaseView(val context: Context) {
    @get:JvmName("v")
    @set:JvmName("v")
    var v: View? = null

    fun getV(): View? = v

    val view: View by lazy {
        initView()
        initData()
        v!!.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(view: View) = onShow()
            override fun onViewDetachedFromWindow(view: View) = onDestroy()
        })
        v!!
    }

    abstract fun initView()

    abstract fun initData()

    open fun onShow() {}

    open fun onDestroy() {}

    fun initContentView(layoutId: Int, init: View.(View) -> Unit) {
        val content = LayoutInflater.from(context).inflate(layoutId, null)
        v = content
        content.init(content)
    }

    fun onActivityResult(call: (requestCode: Int, resultCode: Int, data: Intent?) -> Unit) {
        (context as? BaseActivity)?.resultCalls?.add(call)
    }
}

fun ViewGroup.addView(view: BaseView) = addView(view.view)

@JvmName("addViewOf")
fun addView(group: ViewGroup, view: BaseView) = group.addView(view.view)
