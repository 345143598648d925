/*
 * Activity-independent view base tied to a Context, adding nothing itself.
 */
package com.selnorio.peiqiandroid.base

import android.content.Context

abstract class BaseView(context : Context) : com.renlalix.base_lib.base.BaseView(context)
