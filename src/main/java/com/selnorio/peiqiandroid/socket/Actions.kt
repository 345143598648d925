/*
 * Defines the integer action codes that tag messages sent and received over the game socket,
 * covering connecting, heartbeat, matching, moves, point counting, draws, resigning, reconnection
 * and watching. All codes live in one companion object, so callers read them as Actions.X without
 * creating an instance. Several names share a value (5021, 5035, 5203, 5204), so a received code
 * alone cannot tell which of those names was meant, and changing one of them changes what its
 * twins match.
 */
package com.selnorio.peiqiandroid.socket

/**
 * The class has no members of its own; instances carry nothing, and only the companion's values
 * are used.
 */
class Actions {

    /**
     * The values are declared with val, not const val, so Kotlin reads each one as a property
     * rather than inlining it, and Java callers reach it through Actions.Companion getters. The
     * numbering roughly groups by range: 5000s connection, 5020s matching, 5030s–5040s requests
     * and replies, 5050s reconnection and timeouts, 5100s room state, 5200s status and counting
     * results.
     */
    companion object {
        //连接第一次
        val ACTION_CONNECT_FIRST = 5000
        //下棋的动作
        val ACTION_MOVE_GAME = 5010
        //虚着
        val ACTION_PASS_MOVE_GAME = 5011
        //收到对方的下棋动作
        val ACTION_RECEIVE_SIDE_MOVE = 5012
        //观察者下棋的动作
        val ACTION_WATCH_MOVE = 5013
        //心跳
        val ACTION_HEART_BEAT = 5020
        //匹配请求
        val ACTION_APPLY_MATCH_GAME = 5032
        //再来一局
        val ACTION_ONE_MORE_GAME = 5034
        //拒绝再来一局
        val ACTION_REFUSE_ONE_MORE = 5035
        //接受比赛
        val ACTION_ACCEPT_GAME = 5036
        //拒绝比赛
        val ACTION_REFUSE_MATCH_GAME = 5038
        //离开房间
        val ACTION_LEAVE_GAME = 5039
        //匹配超时
        val ACTION_TIMEOUT_MATCH_GAME = 5021
        //扩大匹配范围
        val ACTION_ENLARGE_MATCH_RANGE = 5025
        //认输
        val ACTION_RESIGN_GAME = 5040
        //数子
        val ACTION_APPLY_COUNT_POINT = 5041
        //接受数子
        val ACTION_ACCEPT_COUNT_POINT = 5042
        //拒绝数子
        val ACTION_REFUSE_COUNT_POINT = 5043
        //数子后的结果
        val ACTION_COUNT_POINT_RESULT = 5210
        //同意数子结果
        val ACTION_AGREE_CP_RESULT = 5211
        //拒绝数子结果
        val ACTION_DISAGREE_CP_RESULT = 5212
        //和棋
        val ACTION_DRAW_GAME = 5044
        //接受和棋
        val ACTION_ACCEPT_DRAW_GAME = 5045
        //拒绝和棋
        val ACTION_REFUSE_DRAW_GAME = 5046
        //重连
        val ACTION_RECONNECTION_GAME = 5050
        //拒绝悔棋
        val ACTION_REFUSE_BACK_GAME = 5051
        //离线对局
        val ACTION_OFFLINE_GAME = 5104
        //断开连接
        val ACTION_DISCONNECT_TIMEOUT = 5052
        //下棋超时
        val ACTION_MOVE_TIME_OUT = 5053
        //关闭认输申请
        val ACTION_CLOSE_GAME_APPLY = 5201
        //打开认输申请
        val ACTION_OPEN_GAME_APPLY = 5202
        //关闭挑战
        val ACTION_CLOSE_LEISURE = 5203
        //开启挑战
        val ACTION_OPEN_LEISURE = 5204
        //获得新勋章
        val ACTION_GET_NEW_MEDAL = 5205
        //盘面比较
        val SITUATION_COMPARE = 5206
        //进入房间后判断是否在对局中
        val ACTION_HAVE_UNFINISHED_GAME = 5103
        //没有匹配到对手
        val ACTION_NO_MATCH_USER = 5024
        //匹配中
        val ACTION_MATCHING_USER = 5023
        //拒绝在来一次
        val ACTION_REFUSE_ONE_MOREL = 5035
        //已经在房间中了
        val ACTION_ALREADY_IN_GAME = 5106
        //游戏开始
        val ACTION_GAME_START = 5100
        //无法离开
        val ACTION_CANNOT_LEAVE_GAME = 5102
        //对方已离开
        val ACTION_OPPONENT_LEAVE_GAMEE = 5101
        //匹配超时
        val ACTION_TIMEOUT_MATCH_GAM = 5021
        //对局结束
        val ACTION_GAME_OVER = 5107
        //获取对局信息
        val ACTION_GAME_INFO = 5054
        //结束匹配
        val ACTION_CLOSE_MATCH = 5209
        //断开连接后进入前台
        val ACTION_CLOSE_FRONT = 5203
        //断开连接后进入后台开启挑战
        val ACTION_OPEN_BACK = 5204
        //匹配超时后关闭动作
        val ACTION_MATCH_TIME_OUT = 5021
        //被动断开，被第二个人连接
        val ACTION_DISCONNECT_FIRST = 5208
        //连接成功
        val ACTION_CONNECT_SUCCEE = 5002
        //好友对局
        val ACTION_APPLY_FRIEND_GAME = 5033
        /** 拒绝好友约战 */
        val ACTION_REFUSE_FRIEND_GAME = 5037
        //异地登录提醒
        val ACTION_OTHER_LOGIN_REMIND = 5003
        //半路停止对局
        val ACTION_STOP_GAME = 5213
        //观看结束
        val ACTION_WATCH_GAME_OVER = 5108
    }
}
