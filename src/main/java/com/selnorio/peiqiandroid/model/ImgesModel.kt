/*
 * Groups an icon's integer id and image value with a list of selectable sub-items.
 */
package com.selnorio.peiqiandroid.model

/**
 * 图标
 */
data class ImgesModel(
    var id: Int = 0,
    var imgeUrl: Int = 0,
    var imgData: List<ItemImgeData> = emptyList()
) {
    data class ItemImgeData(
        var itemId: Int = 0,//选中后的内部id
        var itemImgeUrl: Int = 0
    )
}
