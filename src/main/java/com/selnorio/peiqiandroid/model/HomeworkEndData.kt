package com.selnorio.peiqiandroid.model

/**
 * 结束语
 */
data class HomeworkEndData(
    var rightStar: Int = 0, //答对星星数
    var totalExp: Int = 0 //本次体验增加的经验值总和
)
