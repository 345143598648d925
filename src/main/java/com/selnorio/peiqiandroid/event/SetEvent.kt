/*
 * Defines string keys for settings toggles, covering music, hand and check number display, helper
 * coordinates, fight acceptance and problem helper play.
 */
package com.selnorio.peiqiandroid.event

internal const val IS_DOWN_GAME_MUSIC_SWITCH = "isDownGameMusicSwitch"
internal const val IS_BG_MUSIC_SWITCH = "isBgMusicSwitch"
internal const val IS_SHOW_HAND_NUMMBER_SWITCH = "isShowHandNumberSwitch"
internal const val IS_SHOW_CHECK_NUMMBER_SWITCH = "isShowCheckNumberSwitch"
internal const val IS_SHOW_HELPER_COORD = "isShowHelperCoord"
internal const val IS_ACCEPT_FIGHT = "isAcceptFight"
internal const val IS_PROBLEM_HELPER_PLAY = "isProblemHelperPlay"
