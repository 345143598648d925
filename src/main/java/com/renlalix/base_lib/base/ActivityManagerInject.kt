/*
 * Keeps one process-wide stack of activities, shared by all of these BaseActivity extensions, with
 * the newest on top. addActivity creates the stack on first use and pushes onto it. The finish
 * helpers remove an activity from the stack and call finish on it, while removeActivity only
 * removes it. Class lookups compare exact runtime classes, so subclasses do not match. AppExit
 * finishes everything and may end the process.
 */
package com.renlalix.base_lib.base

import android.app.Activity
import android.content.Context

import java.util.Stack

/**
 * Stays null until the first addActivity call.
 */
private var activityStack: Stack<Activity>? = null//activity栈

/**
 * 将当前Activity推入栈中
 */
fun BaseActivity.addActivity(activity: Activity) {
    if (activityStack == null) {
        activityStack = Stack()
    }
    activityStack?.add(activity)
}

/**
 * 获取当前Activity（栈顶Activity）
 */
fun BaseActivity.currentActivity(): Activity? {
    var activity: Activity? = null
    try {
        // lastElement throws on an empty stack, and the catch turns that into null.
        activity = activityStack?.lastElement()
    } catch (e: Exception) {
        // 栈为空时返回null
    }

    return activity
}

/**
 * 获取上一个Activity（栈顶下面的Activity）
 */
fun BaseActivity.preActivity(): Activity? {
    val activity: Activity?
    if ((activityStack?.size ?: 0) - 2 >= 0) {
        activity = activityStack?.get(activityStack!!.size - 2)
    } else {
        activity = null
    }
    return activity
}

/**
 * 结束当前Activity（栈顶Activity）
 */
fun BaseActivity.finishActivity() {
    if (activityStack == null || activityStack!!.size == 0)
        return

    val activity = activityStack?.lastElement()
    finishActivity(activity)
}

/**
 * 结束指定的Activity
 */
fun BaseActivity.finishActivity(activity: Activity?) {
    if (activity != null) {
        activityStack?.remove(activity)
        activity.finish()
    }
}


fun BaseActivity.removeActivity(activity: Activity?) {
    if (activity != null) {
        activityStack?.remove(activity)
    }
}

/**
 * 结束指定类名的Activity
 */
fun BaseActivity.finishActivity(cls: Class<*>) {
    try {
        // 遍历副本，避免结束时从栈中移除元素影响遍历
        for (activity in activityStack!!.toList()) {
            if (activity.javaClass == cls) {
                finishActivity(activity)
            }
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }

}

/**
 * 结束所有Activity
 */
fun BaseActivity.finishAllActivity() {
    // Finishes every entry by index, then clears the stack once rather than removing entries one
    // at a time.
    var i = 0
    val size = activityStack?.size ?: 0
    while (i < size) {
        if (null != activityStack?.get(i)) {
            activityStack?.get(i)?.finish()
        }
        i++
    }
    activityStack?.clear()
}

/**
 * 返回指定的Activity
 */
fun BaseActivity.returnToActivity(cls: Class<*>) {
    // Finishes the top activity one at a time until one of exactly cls is on top. If none matches,
    // the stack empties and the loop returns.
    while (true) {
        if (activityStack == null || activityStack!!.size == 0) {
            return
        }
        val topActivity = activityStack?.peek()?.javaClass

        if (topActivity == cls) {
            break
        }
        finishActivity(activityStack?.peek())
    }
}

/**
 * 判断指定Activity是否已经打开
 */
fun BaseActivity.isOpenActivity(cls: Class<*>): Boolean {
    if (activityStack != null) {
        val size = activityStack!!.size
        for (i in 0 until size) {
            val activityClass = activityStack?.get(i)?.javaClass
            if (cls == activityClass) {
                return true
            }
        }
    }
    return false
}

/**
 * 退出应用
 *
 * @param isBackground 为false时结束进程
 */
fun BaseActivity.AppExit(context: Context, isBackground: Boolean?) {
    try {
        finishAllActivity()
        val activityMgr = context.getSystemService(Context.ACTIVITY_SERVICE) as android.app.ActivityManager
        activityMgr.restartPackage(context.packageName)
    } catch (e: Exception) {
    } finally {
        // This runs in finally, so a false flag ends the process even if finishing or
        // restartPackage threw.
        if (!isBackground!!) {
            System.exit(0)
        }
    }
}
