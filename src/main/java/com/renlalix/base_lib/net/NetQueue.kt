/*
 * Runs queued requests one at a time: each Next event pops the head of the list and calls it with
 * the lazily created service and that event, and once the list is empty it unregisters from the
 * event bus and dismisses the current activity's dialog.
 */
package com.renlalix.base_lib.net

import com.renlalix.base_lib.base.BApplication
import com.renlalix.base_lib.base.getNET
import com.renlalix.base_lib.event.Next
import com.renlalix.base_lib.event.register
import com.renlalix.base_lib.event.unRegister
import org.greenrobot.eventbus.Subscribe
import java.util.LinkedList

class NetQueue<T>(val baseClass: Class<T>) {

    init {
        register(this)
    }

    val service by lazy { getNET(this).create(baseClass)?:throw NullPointerException() }
    val list = LinkedList<(T,Next)->Unit>()

    @Subscribe
    fun onEvent(next: Next) {
        if(list.isNotEmpty())list.pop()(service,next)
        else {
            unRegister(this)
            BApplication.currentActivity?.dissmissDialog()
        }
    }
}
