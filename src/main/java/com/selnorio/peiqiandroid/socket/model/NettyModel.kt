package com.selnorio.peiqiandroid.socket.model

import com.selnorio.peiqiandroid.model.Medal
import java.io.Serializable

/** One socket message: its action code (socket.Actions) and the parts that action uses. */
class NettyModel : Serializable {
    var action: Int? = null
    var userInfo = UserInfo()
    var gameInfo = GameInfo()
    var moveInfo = MoveInfo()
    var userChange = UserChange()

    class UserInfo : Serializable {
        var userId: Long? = null
        var dan: Int? = null
        var name: String? = null
        var skinProfileId: Long? = null
        var showMedalId: Long? = null
        var victory: Int? = null
        var defeat: Int? = null
        var record: String? = null
    }

    class GameInfo : Serializable {
        var rule: Int = 0
        var gameId: Long? = null
        /** Black's lead in points ("1000" black wins, "-1000" white wins, "0" not decided). */
        var result: String = "0"
        var stepNum: Int? = null
        var basicCostTime: Int? = null
        var blackPlayer: Long? = null
        var whitePlayer: Long? = null
        var blackBasicTime: Int? = null
        var whiteBasicTime: Int? = null
        var blackCostTime: Int? = null
        var whiteCostTime: Int? = null
        var steps: String? = null
        var board: Array<IntArray> = arrayOf()
        var blackCountPoint: Float? = null
        var whiteCountPoint: Float? = null
    }

    class MoveInfo : Serializable {
        var senderId: Long? = null
        var receiverId: Long? = null
        /** "B" or "W". */
        var side: String = ""
        /** The move's point, as two letters in its third and fourth characters; "" for a pass. */
        var position: String = ""
        /** The stones the move takes, separated by spaces. */
        var take: String = ""
        var stepNum: Int = 0
        var basicTimeLeft: Int = 0
        var countDownTimesLeft: Int = 0
    }

    class UserChange : Serializable {
        /** 1 level and dan, 2 game record, 3 honour and badges. */
        var type: Int = 0
        var level: Int = 0
        var dan: Int = 0
        var exp: Int = 0
        var gameRecord: String = ""
        var gameRecordCode: String = ""
        var honorPoint: Int = 0
        var newMedalList: List<Medal> = listOf()
    }
}
