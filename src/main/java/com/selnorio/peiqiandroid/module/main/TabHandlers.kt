/*
 * Lets MainActivity refer to each tab's checked and unchecked handlers by a state name, while the
 * work lives in the Select, Reset, Deselect and click classes.
 */
package com.selnorio.peiqiandroid.module.main

// The bottom tabs' handlers under the names MainActivity wires them by.
internal typealias homeChecked = SelectHomeTab
internal typealias homeUnchecked = ResetHomeTab
internal typealias studyChecked = SelectStudyTab
internal typealias studyUnchecked = ResetStudyTab
internal typealias trainChecked = SelectTrainTab
internal typealias trainUnchecked = ResetTrainTab
internal typealias fightChecked = FightTabClick
internal typealias fightUnchecked = ResetFightTab
internal typealias homeNavChecked = HomeTabClick
internal typealias homeNavUnchecked = DeselectHomeTab
/**
 * studyNavChecked and studyChecked name the same class, as do trainNavChecked and trainChecked, so
 * a change to either class changes both tab sets.
 */
internal typealias studyNavChecked = SelectStudyTab
internal typealias studyNavUnchecked = DeselectStudyTab
internal typealias trainNavChecked = SelectTrainTab
internal typealias trainNavUnchecked = DeselectTrainTab
internal typealias fightNavChecked = SelectFightTab
internal typealias fightNavUnchecked = DeselectFightTab
