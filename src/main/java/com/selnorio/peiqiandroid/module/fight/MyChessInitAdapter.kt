/*
 * Sets up the DazzleAdapter that lists the user's past chess games. It makes the list vertical and
 * registers an item creator and a binder for MyChessData. The binder fills each row with the
 * game's time, duration, opponent and result, then wires the row's buttons to evaluation, WeChat
 * sharing and opening the game. Rows are bound as the activity's refresh and load-more listeners
 * push MyChessData lists into this adapter.
 */
package com.selnorio.peiqiandroid.module.fight

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.renlalix.base_lib.base.DazzleAdapter
import com.renlalix.base_lib.show.log.logi
import com.selnorio.peiqiandroid.R
import com.selnorio.peiqiandroid.model.MyChessData
import com.selnorio.peiqiandroid.util.DateUtil
import com.selnorio.peiqiandroid.util.VerdictDanUtil
import com.selnorio.peiqiandroid.util.setTextCoustomStyle
import org.jetbrains.anko.sdk25.coroutines.onClick
import org.jetbrains.anko.startActivity

class MyChessInitAdapter(private val activity:MyChessActivity) : (DazzleAdapter) -> Unit {
    override fun invoke(p1: DazzleAdapter) {
        with(p1) {
            vertical()

            // register the item view creator for MyChessData, keeping any binder already set
            val creator = ChessItemInflater
            line.put(MyChessData::class.java, 1)
            if (_createViews.containsKey(MyChessData::class.java)) {
                _createViews.put(MyChessData::class.java, Pair(creator, _createViews.get(MyChessData::class.java)?.second))
            } else {
                _createViews.put(MyChessData::class.java, Pair(creator, null))
            }

            // This runs each time a row is bound. It sets every listener again, so a recycled
            // row's clicks always act on the data it currently shows.
            val binder: DazzleAdapter.(View, Int, MyChessData) -> Unit = { item: View, index: Int, data: MyChessData ->
                item.findViewById<TextView>(R.id.tv_item_my_chess_time).text = DateUtil.longToTime(data.gameStartTime)
                if (data.duration < 60) {
                    // A duration under 60 is shown as plain seconds, for example 45 gives
                    // "用时:45秒".
                    item.findViewById<TextView>(R.id.tv_item_my_chess_total_time).text = "用时:" + data.duration.toString() + "秒"
                } else {
                    // Longer durations are split into minutes and seconds, for example 125 gives
                    // 125/60 = 2 and 125%60 = 5, shown as "用时:2分5秒".
                    item.findViewById<TextView>(R.id.tv_item_my_chess_total_time).text = "用时:" + (data.duration / 60).toString() + "分" + (data.duration % 60).toString() + "秒"
                }
                //对手的段位

                item.findViewById<TextView>(R.id.tv_my_chess_opponent_dan).setTextCoustomStyle(activity,item.findViewById<TextView>(R.id.tv_my_chess_opponent_dan),VerdictDanUtil.verdictDan(data.opponentDan))
                item.findViewById<TextView>(R.id.tv_my_chess_opponent_name).text=data.opponentName
                item.findViewById<TextView>(R.id.tv_my_chess_opponent_school).text=data.opponentSchool
                item.findViewById<ImageView>(R.id.iv_item_my_chess_badge).setImageResource(VerdictDanUtil.switchToBadge(data.opponentMedal.toInt()))
                //设置不同的背景
                if (data.result.toDouble() > 0 && data.side == "B") {
                    // A row gets the win background when the result is positive and the side is
                    // "B", or negative and the side is "W". Every other case gets the lose
                    // background, including a result of 0 or "W" with a positive result.
                    item.findViewById<LinearLayout>(R.id.lly_item_my_chess_bg).setBackgroundResource(R.mipmap.img_chess_win_bg)
                } else if (data.result.toDouble() < 0 && data.side == "W") {
                    item.findViewById<LinearLayout>(R.id.lly_item_my_chess_bg).setBackgroundResource(R.mipmap.img_chess_win_bg)
                } else {
                    item.findViewById<LinearLayout>(R.id.lly_item_my_chess_bg).setBackgroundResource(R.mipmap.img_chess_lose_bg)
                }
                if (data.score == -1) {
                    // A score of -1 turns the state label into the "申请评测" prompt. Any other score
                    // shows its scoreName.
                    item.findViewById<TextView>(R.id.tv_item_my_class_state).text = "申请评测"
                } else {
                    item.findViewById<TextView>(R.id.tv_item_my_class_state).text = data.scoreName
                }
                item.findViewById<TextView>(R.id.tv_item_my_class_state).onClick {
                    logi(activity, "tv_item_my_class_state  点击申请评测  ")
                    evaluateChess(this, item, activity, data)
                }
                item.findViewById<ImageView>(R.id.share_wx_friend_game_list).onClick {
                        //分享给微信好友：
                        logi(activity, "——————点击朋友 分享数据——————${data}")
                        shareWechatImageRequest(it, activity, data)
                }
                item.findViewById<ImageView>(R.id.share_wx_timeline_game_list).onClick {
                        //点击朋友圈：
                    logi(activity, "——————点击朋友 朋友圈——————")
                        shareWechatTimelineRequest(it, activity, data)
                }
                item.onClick {
                    logi(activity, "chess_item 点击跳进棋局  ${data.gameId}")
                    openCheckGame(it, activity, data)
                }

            }

            // register the item binder for MyChessData, keeping any creator already set
            if (_createViews.containsKey(MyChessData::class.java)) {
                _createViews.put(MyChessData::class.java, Pair(_createViews.get(MyChessData::class.java)?.first, binder))
            } else {
                _createViews.put(MyChessData::class.java, Pair(null, binder))
            }
            nullView()
        }
    }
}
