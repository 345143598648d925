/*
 * Mutable model grouping badge items under an id and title; the item list defaults to empty.
 */
package com.selnorio.peiqiandroid.model

data class BadgeData (
    var id : Int = 0,
    var badgeTitle : String = "",
    var imgListData : List<ItemBadgeData> = emptyList()
) {
    /**
     * Each item keeps separate normal and gray resource ids alongside an Int isHave.
     */
    data class ItemBadgeData(
        var badgeId : Int = 0,
        var badgeNormalRes : Int = 0,
        var badgeGrayRes : Int = 0,
        var isHave : Int = 0,
        var name: String = "",                      //成就名称
        var level : Int = 0,                        //成就等级
        var introduction: String = ""               //成就描述
    )
}
