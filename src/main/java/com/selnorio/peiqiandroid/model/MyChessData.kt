package com.selnorio.peiqiandroid.model

//对局数据
data class MyChessData(var duration: Int = 0,
                       var gameId: Long = 0,
                       var gameStartTime: Long = 0,
                       var handicap: Int = 0,
                       var isReplayed: Int = 0,
                       var opponentDan: Int = 0,
                       var opponentId: Long = 0,
                       var opponentMedal: Long = 0,
                       var opponentName: String = "",
                       var opponentProfile: Long = 0,
                       var opponentSchool: String = "",
                       var radio: String = "",
                       var replayId: Long = 0,
                       var result: String = "",
                       var side: String = "",
                       var status: Int = 0,
                       var score: Int = -1,
                       var scoreName: String = "")
