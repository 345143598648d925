/*
 * Describes a game board, but only its id and obtained flag are stored, under fixed keys that
 * every instance shares. save writes both values, reset loads them back into this object, and
 * delete removes both keys.
 */
package com.selnorio.peiqiandroid.model

import android.content.Context
import com.renlalix.base_lib.data.sp.getSpData
import com.renlalix.base_lib.data.sp.putSpData
import com.renlalix.base_lib.data.sp.rmSpTag

data class GameBoardModel(
    var gameBoardId: Int = 0,
    var gameboardUrl: Int = 0,
    var gameboardGaryUrl: Int = 0,
    var isObtain:Boolean = false,
    var name: String = "",
    var price:Int = 0,
    var level:Int = 0,
    var introduction:String = ""
){
    fun save(context: Context){
        context.putSpData(
            "gameBoardId" to gameBoardId,
            "isObtain" to isObtain
        )
    }

    fun reset(context: Context):GameBoardModel{
        gameBoardId = context.getSpData("gameBoardId",gameBoardId)
        isObtain = context.getSpData("isObtain",isObtain)
        // Returning this lets a new model be built and loaded in one expression.
        return this
    }

    fun delete(context: Context){
        context.rmSpTag("gameBoardId")
        context.rmSpTag("isObtain")
    }
}
