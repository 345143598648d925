/*
 * A mutable type record whose fields all have defaults, so a no-argument constructor exists.
 */
package com.selnorio.peiqiandroid.model

data class RightProblemTypeData(

        var type: Int = 0,
        var typeDan: Int = 0,
        var typeName: String = ""  // 类型名称
        )
