/*
 * Holds a file-private click handler lambda whose body ignores the View it receives.
 */
package com.selnorio.peiqiandroid.module.main

import android.view.View

private val remindVipPastClick2 = { view: View -> }
