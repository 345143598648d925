package com.selnorio.peiqiandroid.module.fight

import android.widget.ImageView
import android.widget.TextView
import com.renlalix.base_lib.data.sp.getSpData
import com.renlalix.base_lib.data.sp.hasSpData
import com.renlalix.base_lib.show.log.logi
import com.selnorio.peiqiandroid.R
import com.selnorio.peiqiandroid.base.BaseActivity
import com.selnorio.peiqiandroid.model.UserBaseModel
import com.selnorio.peiqiandroid.service.SocketService
import com.selnorio.peiqiandroid.socket.Actions
import com.selnorio.peiqiandroid.socket.model.NettyModel
import com.selnorio.peiqiandroid.util.JsonUtil
import com.selnorio.peiqiandroid.util.SoundPlayUtils
import com.selnorio.peiqiandroid.util.TimeUtil
import com.selnorio.peiqiandroid.weiqi.BoardSelectCallBack
import io.netty.channel.ChannelFutureListener

class FightActivity : BaseActivity(), BoardSelectCallBack{
    //对手是否掉线
    private var isOppOffline = false
    var myBinder: SocketService.MyBinder? = null
    var nettyModel: NettyModel? = null

    //自己的信息
    public var myInfo: UserBaseModel? = null
    //自己的基础时间、步时、倒计时次数、倒计时秒数
    private var myBasicTimeLeft = 300
    private var myStepTime = 30
    private var myCountDownTimesLeft = 3
    /**
     * 30 marks a reading period that has not started yet. The timer checks for exactly 30 to begin
     * the first period, and later periods restart at 29.
     */
    private var myCountDownSecond = 30
    //对方的基础时间、步时、倒计时次数、倒计时秒数
    private var oppBasicTimeLeft = 300
    private var oppStepTime = 30
    private var oppCountDownTimesLeft = 3
    private var oppCountDownSecond = 30


    //根据次数播放音效
    private fun playCountDownTimesound(times: Int) {
        //未设置或开启了音效开关时才播放
        if (!hasSpData("isDownGameMusicSwitch") || getSpData("isDownGameMusicSwitch", false)) {
            // The sound switch counts as on until a value has been stored for it. Two periods left
            // plays 25, one plays 26, and any other count is silent.
            when (times) {
                1 -> {
                    SoundPlayUtils.play(26)
                }
                2 -> {
                    SoundPlayUtils.play(25)
                }
                else -> {

                }
            }
        }
    }

    /**
     * 播放读秒的音效
     */
    private fun playCountDownSound(second: Int) {

        //未设置或开启了音效开关时才播放
        if (!hasSpData("isDownGameMusicSwitch") || getSpData("isDownGameMusicSwitch", false)) {
            // The sound id is 20 minus the second, so 10 plays 10 and 1 plays 19. Seconds outside
            // 1..10 are silent.
            when (second) {
                1 -> {
                    SoundPlayUtils.play(19)
                }
                2 -> {
                    SoundPlayUtils.play(18)
                }
                3 -> {
                    SoundPlayUtils.play(17)
                }
                4 -> {
                    SoundPlayUtils.play(16)
                }
                5 -> {
                    SoundPlayUtils.play(15)
                }
                6 -> {
                    SoundPlayUtils.play(14)
                }
                7 -> {
                    SoundPlayUtils.play(13)
                }
                8 -> {
                    SoundPlayUtils.play(12)
                }
                9 -> {
                    SoundPlayUtils.play(11)
                }
                10 -> {
                    SoundPlayUtils.play(10)
                }
                else -> {

                }
            }
        }
    }

    //显示自己的时间使用
    private fun beginTimerForMe() {
        logi("FightActivity Timer beginTimerForMe：myBasicTimeLeft=$myBasicTimeLeft myCountDownTimesLeft=$myCountDownTimesLeft myCountDownSecond=$myCountDownSecond")
        TimeUtil.startTimer {
            // Each tick spends one second from exactly one stage, in this order: basic time, then
            // step time, then the reading periods. A stage is used only once the one before it has
            // reached 0.
            if (myBasicTimeLeft > 0) {
                myBasicTimeLeft--
                updateTimerUI(myBasicTimeLeft, myCountDownTimesLeft, 1)
                logi("FightActivity Timer 我的计时: myBasicTimeLeft: $myBasicTimeLeft 还有基础用时 扣除即可")
            } else if (myBasicTimeLeft == 0) {
                //基础用时用完了
                if (myStepTime > 0) {
                    myStepTime--
                    if (myStepTime <= 10 && myCountDownTimesLeft == 0) {
                        //播放读秒音效
                        playCountDownSound(myStepTime)
                    }
                    updateTimerUI(myStepTime, myCountDownTimesLeft, 1)
                    logi("FightActivity Timer 我的计时: 基础用时已经用完 步时还剩下: $myStepTime")
                } else if (myStepTime == 0) {
                    if (myCountDownSecond == 30) {
                        //正在跳初始倒计时
                        if (myCountDownTimesLeft < 3) {
                            //播放剩余读秒次数的音效
                            playCountDownTimesound(myCountDownTimesLeft)
                        }
                        // Starting the first period uses up one of the three. With the defaults
                        // the display then shows 2 periods left and 29 seconds, because this tick
                        // already counts as one second.
                        myCountDownSecond--
                        myCountDownTimesLeft--
                        if (myCountDownTimesLeft >= 0) {
                            updateTimerUI(myCountDownSecond, myCountDownTimesLeft, 1)
                        } else {
                            logi("FightActivity Timer 我的计时: 超时负")
                            // The timer is stopped before timeOutLose runs, so no further tick
                            // follows the loss. Only my own clock declares a loss here.
                            TimeUtil.terminateTimer()
                            timeOutLose()
                        }
                        logi("FightActivity Timer 我的计时: 启动次数减1")
                    } else if (myCountDownSecond > 0) {
                        myCountDownSecond--
                        //开始读秒.
                        if (myCountDownSecond <= 10) {
                            //播放读秒音效
                            playCountDownSound(myCountDownSecond)
                        }
                        updateTimerUI(myCountDownSecond, myCountDownTimesLeft, 1)
                        logi("FightActivity Timer 我的计时: 读秒还剩下${myCountDownSecond}s")
                    } else if (myCountDownSecond == 0) {
                        //启动下一次读秒
                        if (myCountDownTimesLeft > 0) {
                            if (myCountDownTimesLeft < 3) {
                                //播放剩余读秒次数的音效
                                playCountDownTimesound(myCountDownTimesLeft)
                            }
                            myCountDownTimesLeft--
                            myCountDownSecond = 29
                            updateTimerUI(myCountDownSecond, myCountDownTimesLeft, 1)
                            logi("FightActivity Timer 我的计时: 启动次数减1")
                        } else {
                            logi("FightActivity Timer 我的计时: 超时负")
                            TimeUtil.terminateTimer()
                            timeOutLose()
                        }
                    }
                }
            }
        }
    }

    //显示对方的计时
    private fun beginTimerForOpp() {
        logi("FightActivity Timer beginTimerForOpp：oppBasicTimeLeft=$oppBasicTimeLeft oppCountDownTimesLeft=$oppCountDownTimesLeft oppCountDownSecond=$oppCountDownSecond")
        TimeUtil.startTimer {
            if (oppBasicTimeLeft > 0) {
                oppBasicTimeLeft--
                updateTimerUI(oppBasicTimeLeft, oppCountDownTimesLeft, 2)
                logi("对方的计时: oppBasicTimeLeft: ${oppBasicTimeLeft} 还有基础用时 扣除即可")
            } else if (oppBasicTimeLeft == 0) {
                //基础用时用完了
                if (oppStepTime > 0) {
                    oppStepTime--
                    if (oppStepTime <= 10 && oppCountDownTimesLeft == 0) {
                        //播放读秒音效
                        playCountDownSound(oppStepTime)
                    }
                    updateTimerUI(oppStepTime, oppCountDownTimesLeft, 2)
                    logi("对方的计时: 基础用时已经用完 步时还剩下: $oppStepTime")
                } else if (oppStepTime == 0) {
                    if (oppCountDownSecond == 30) {
                        //正在跳初始倒计时

                        if (oppCountDownTimesLeft < 3) {
                            //播放剩余读秒次数的音效
                            playCountDownTimesound(oppCountDownTimesLeft)
                        }
                        oppCountDownSecond--
                        oppCountDownTimesLeft--
                        if (oppCountDownTimesLeft >= 0) {
                            updateTimerUI(oppCountDownSecond, oppCountDownTimesLeft, 2)
                        } else {
                            // The opponent's loss is not decided on this side. The clock only
                            // stops, and the result is left to the server's message.
                            logi("FightActivity Timer 对方的计时: 我觉得对方超时负了 等等 别急 静候消息")
                            //直接停止计时~~
                            TimeUtil.terminateTimer()
                        }
                        logi("对方的计时: 启动次数减1")
                    } else if (oppCountDownSecond > 0) {
                        oppCountDownSecond--
                        //开始读秒.
                        if (oppCountDownSecond <= 10) {
                            //播放读秒音效
                            playCountDownSound(oppCountDownSecond)
                        }
                        updateTimerUI(oppCountDownSecond, oppCountDownTimesLeft, 2)
                        logi("对方的计时: 读秒还剩下${oppCountDownSecond}s")
                    } else if (oppCountDownSecond == 0) {
                        //启动下一次读秒
                        if (oppCountDownTimesLeft > 0) {
                            if (oppCountDownTimesLeft < 3) {
                                //播放剩余读秒次数的音效
                                playCountDownTimesound(oppCountDownTimesLeft)
                            }
                            oppCountDownTimesLeft--
                            oppCountDownSecond = 29
                            updateTimerUI(oppCountDownSecond, oppCountDownTimesLeft, 2)
                            logi("对方的计时: 启动次数减1")
                        } else {
                            logi("FightActivity Timer 对方的计时: 我觉得对方超时负了 等等 别急 静候消息")
                            TimeUtil.terminateTimer()
                        }
                    }
                }
            }
        }
    }

    //增加离线计时器
    private fun beginTimerForOffline() {
        //180秒 180秒之后触发
        val TIME = 180
        // The countdown shows on the opponent's side of the display. updateTimerUI labels it as
        // offline time while isOppOffline is true.
        var offlineTimeLeft = TIME
        TimeUtil.startTimer {
            if (offlineTimeLeft > 0) {
                offlineTimeLeft--
                updateTimerUI(offlineTimeLeft, oppCountDownTimesLeft, 2)
            } else {
                logi("FightActivity Timer beginTimerForOffline")
                //直接停止计时~~
                TimeUtil.terminateTimer()
                //断开连接
                var sendNettyModel = NettyModel()
                sendNettyModel.moveInfo.senderId = myInfo?.userId
                sendNettyModel.moveInfo.receiverId = nettyModel?.userInfo?.userId
                // The server is told that the opponent timed out. The send listener does nothing,
                // so the game ends only when the server sends back the result.
                sendNettyModel.action = Actions.ACTION_DISCONNECT_TIMEOUT
                logi("FightActivity  对手掉线超时 告诉服务器 准备结束游戏= ${sendNettyModel.action} senderId = ${sendNettyModel.moveInfo.senderId}" +
                        "  receiverId = ${sendNettyModel.moveInfo.receiverId}")
                //对手掉线超时 通知服务器
                myBinder?.sendMsgToServer(JsonUtil.objectToJson(sendNettyModel), ChannelFutureListener {
                    //发送完成之后 还是得等服务器返回 胜利结果之后才结束游戏 先等等吧
                })
            }
        }
    }

    //更新计时的UI 左右两边的
    private fun updateTimerUI(secondLeft: Int, countDownLeft: Int, side: Int) {
        //将截获的秒数转为分和秒
        val minute = secondLeft / 60
        // Example: 125 seconds gives minute 2 and second 5, shown as "2:05". Only seconds below 10
        // get the leading zero.
        val second = secondLeft - minute * 60
        val time: String = if (second < 10) {
            "$minute:0$second"
        } else {
            "$minute:$second"
        }
        logi("FightActivity Timer 正在更新UI: $time")
        val myCircles = ArrayList<ImageView>()
        val oppCircles = ArrayList<ImageView>()
        // Side 1 is my clock and any other value is the opponent's. Only the list for that side is
        // filled, so the loops below must index the same side.
        if (side == 1) {
            findViewById<TextView>(R.id.tv_my_base_time).text = "用时  $time"
            myCircles.add(findViewById<ImageView>(R.id.tv_my_count_down1))
            myCircles.add(findViewById<ImageView>(R.id.tv_my_count_down2))
            myCircles.add(findViewById<ImageView>(R.id.tv_my_count_down3))
        } else {
            if (isOppOffline)
                findViewById<TextView>(R.id.tv_opp_base_time).text = "$time  掉线计时"
            else
                findViewById<TextView>(R.id.tv_opp_base_time).text = "$time  用时"
            oppCircles.add(findViewById<ImageView>(R.id.tv_opp_count_down1))
            oppCircles.add(findViewById<ImageView>(R.id.tv_opp_count_down2))
            oppCircles.add(findViewById<ImageView>(R.id.tv_opp_count_down3))
        }
        //已用掉的读秒次数显示灰色，剩余的显示黄色
        var grayCount: Int = 3 - countDownLeft
        // countDownLeft must be in 0..3. At -1, grayCount would be 4 and index 3 would be out of
        // range. Example: countDownLeft 1 makes circles 0 and 1 gray and circle 2 yellow.
        for (i in 0 until grayCount) {
            logi("FightActivity Timer  变成灰色...")
            if (side == 1) {
                myCircles[i].setBackgroundResource(R.mipmap.gray_circle)
            } else {
                oppCircles[i].setBackgroundResource(R.mipmap.gray_circle)
            }
        }
        for (i in grayCount until 3) {
            if (side == 1) {
                myCircles[i].setBackgroundResource(R.mipmap.yellow_circle)
            } else {
                oppCircles[i].setBackgroundResource(R.mipmap.yellow_circle)
            }
        }
        myCircles.clear()
        oppCircles.clear()
    }

}
