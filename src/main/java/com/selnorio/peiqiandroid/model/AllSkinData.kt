/*
 * Groups medals, blackboard skins and profile skins, each list defaulting to empty.
 */
package com.selnorio.peiqiandroid.model

data class AllSkinData(
    /**我的英雄图鉴*/
    var medalList: List<Medal> = emptyList(),
    /**黑板皮肤*/
    var skinBoardList: List<SkinBoard> = emptyList(),
    /**头像皮肤*/
    var skinProfileList: List<SkinProfile> = emptyList()
)
