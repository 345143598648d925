/*
 * Calls the event with 0 and an empty string only when the stored login flag is true, resetting
 * CoockieData first.
 */
package com.selnorio.peiqiandroid.event

import android.content.Context
import com.renlalix.base_lib.data.sp.getSpData
import com.renlalix.base_lib.data.sp.hasSpData
import com.renlalix.base_lib.model.CoockieData
import com.renlalix.base_lib.model.NetEventModel2

internal const val IS_LOGIN: String = "isLogin"
internal const val Cache_event = "nextEvent"


fun Context.loginEvent(e: NetEventModel2) {
    // A missing key skips the call.
    if (hasSpData(this, IS_LOGIN) && getSpData(this, IS_LOGIN, false)) {
        CoockieData.reset(this)
        e.call(0,"")
    }
}
