/*
 * Factory function that creates a new BadgeView bound to the stored context on every call.
 */
package com.selnorio.peiqiandroid.module.main

import android.content.Context

import com.selnorio.peiqiandroid.module.main.user.BadgeView

internal class BadgeViewInitializer(private val context: Context) : () -> BadgeView {

    override fun invoke() = BadgeView(context)
}
