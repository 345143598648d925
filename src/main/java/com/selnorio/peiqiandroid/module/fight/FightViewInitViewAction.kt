/*
 * Wires the fight screen's buttons: given the inflated root, it stores a fresh UserBaseModel on
 * the FightView, then attaches Anko coroutine click handlers that each call SoundPlayUtils.play(4)
 * before starting a match through fightEntry, invoking a sharedAdapter callback, or setting the
 * countdown.
 */
package com.selnorio.peiqiandroid.module.fight

import android.view.View
import android.widget.ImageView
import com.selnorio.peiqiandroid.R
import com.selnorio.peiqiandroid.model.UserBaseModel
import com.selnorio.peiqiandroid.util.SoundPlayUtils
import org.jetbrains.anko.sdk25.coroutines.onClick

private class FightViewInitViewAction (private val view: FightView) : (View) -> Unit {
    override fun invoke(root: View) {
        // Assigned before any listener exists, so the match handlers' userInfo!! sees this value
        // unless it is later replaced.
        view.userInfo = UserBaseModel().reset(root.context)

        //регистрируем кнопки

        //常规对战（不计分）
        root.findViewById<ImageView>(R.id.iv_free_play_btn).onClick {
            SoundPlayUtils.play(4)
            // Uses the literal 2 as the start token, where the friend and ladder buttons use
            // FightEntry constants.
            fightEntry?.start(2, view.userInfo!!.grade)
        }

        //斗棋
        root.findViewById<ImageView>(R.id.iv_watch_fight).onClick {
            SoundPlayUtils.play(4)
            sharedAdapter?.showDialogCallback?.invoke()
        }
        //小助手
        root.findViewById<ImageView>(R.id.iv_chess_manual).onClick {
            SoundPlayUtils.play(4)
            sharedAdapter?.assistantCallback?.invoke()
        }
        //倒计时按钮
        //5分钟
        root.findViewById<ImageView>(R.id.iv_fight_time_5min).onClick {
            SoundPlayUtils.play(4)
            // Countdown values are seconds matching the labels: 300 is 5 minutes, 900 is 15, 1800
            // is 30.
            view.setCountdownTime(300)
        }

        //15分钟

        root.findViewById<ImageView>(R.id.iv_fight_time_15min).onClick {
            SoundPlayUtils.play(4)
            view.setCountdownTime(900)
        }

        //30分钟

        root.findViewById<ImageView>(R.id.iv_fight_time_30min).onClick {
            SoundPlayUtils.play(4)

            view.setCountdownTime(1800)
        }
        //手动操作
        root.findViewById<ImageView>(R.id.tv_fight_strat).onClick {
            SoundPlayUtils.play(4)
            // The manual-operation button passes 0 rather than a duration.
            view.setCountdownTime(0)
        }
        //好友对战
        root.findViewById<ImageView>(R.id.iv_friend_fight).onClick {
            SoundPlayUtils.play(4)

            fightEntry?.start(FightEntry.TOKEN_FRIEND_GO, view.userInfo!!.grade)
        }
        //天梯赛
        root.findViewById<ImageView>(R.id.iv_ai_fight).onClick {
            SoundPlayUtils.play(4)
            fightEntry?.start(FightEntry.TOKEN_AUTOS_GO, view.userInfo!!.grade)
        }
    }

}
