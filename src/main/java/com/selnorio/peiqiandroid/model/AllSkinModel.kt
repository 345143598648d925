/*
 * Pairs a skin id with a list of skin entries; every property has a default, so both classes can
 * be built with no arguments.
 */
package com.selnorio.peiqiandroid.model

data class AllSkinModel (
    var skinId: Int = 0,
    var itemSkinList:List<SkinModel> = listOf()) {
    /**
     * As a data class, its equals, hashCode and copy cover all nine properties.
     */
    data class SkinModel(
            var id : Int = 0,
            var skinUrl : Int = 0,
            var skinUrlGray : Int = 0,
            var skin : Int = 0,
            var isObtain : Boolean = false,
            var name : String = "",
            var price : Int = 0,
            var level : Int = 0,
            var introduction : String = ""
    )
}
