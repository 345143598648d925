package com.selnorio.peiqiandroid.model

//任务数据
data class MyChessModel(var id: Int = 0,
                        var workTime: String = "",
                        var totalTime: Int = 0,
                        var chessState: String = "")
