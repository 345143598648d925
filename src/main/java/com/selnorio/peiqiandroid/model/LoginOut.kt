/*
 * Wraps one mutable boolean flag, false unless set at construction.
 */
package com.selnorio.peiqiandroid.model

data class LoginOut (var isLoginOut:Boolean=false)
