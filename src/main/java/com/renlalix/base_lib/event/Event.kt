package com.renlalix.base_lib.event

import org.greenrobot.eventbus.EventBus

/** A step result that lets a waiting queue go on. */
class Next(val data: Any?)

@JvmName("registerOf")
fun register(subscriber: Any) {
    if (!EventBus.getDefault().isRegistered(subscriber)) EventBus.getDefault().register(subscriber)
}

fun Any.register() = register(this)

@JvmName("unRegisterOf")
fun unRegister(subscriber: Any) = EventBus.getDefault().unregister(subscriber)

fun Any.unRegister() = unRegister(this)

/** Posts [event]; [sender] only names the caller. */
@JvmName("sendEventOf")
fun <T> sendEvent(sender: Any?, event: T) {
    if (event != null) EventBus.getDefault().post(event)
}

fun Any.sendEvent(event: Any?) = sendEvent(this, event)
