/*
 * Holds two strings that must be supplied at construction and stay mutable afterwards.
 */
package com.selnorio.peiqiandroid.model

data class WchatInfoData (var whchat:String, var QRCode:String)
