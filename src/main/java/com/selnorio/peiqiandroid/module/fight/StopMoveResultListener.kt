/*
 * Completion listener for a pause-move (停一手) send. On success it resets both profile backgrounds,
 * updates the step counter and logs the sent ids; on failure it only logs. It relies on the
 * owner's activity having a gameView with a non-null moveArray.
 */
package com.selnorio.peiqiandroid.module.fight

import android.widget.RelativeLayout
import android.widget.TextView

import com.renlalix.base_lib.show.log.logi
import com.selnorio.peiqiandroid.R
import com.selnorio.peiqiandroid.socket.model.NettyModel

import io.netty.channel.ChannelFuture
import io.netty.channel.ChannelFutureListener

import kotlin.jvm.internal.Ref

class StopMoveResultListener(private val owner: StopMoveClickListener,private val stopNettyModel: Ref.ObjectRef<NettyModel?>) : ChannelFutureListener {

    /**
     * 停一手 处理  消息 -- 是否发送成功
     */
    override fun operationComplete(future: ChannelFuture) {
        if (future.isSuccess) {
            // The future may complete off the UI thread, so view changes are posted through
            // runOnUiThread.
            owner.activity.runOnUiThread {
            owner.activity.findViewById<RelativeLayout>(R.id.rly_fight_my_profile_bg)
                .setBackgroundResource(R.mipmap.fight_profile_empty)
            owner.activity.findViewById<RelativeLayout>(R.id.rly_fight_opp_profile_bg)
                .setBackgroundResource(R.mipmap.fight_profile_empty_2)
            logi("停一手   =====>onClick2 =" + owner.activity.gameView!!.moveArray!!.size)
            // Shows the next step number: with 4 moves recorded, the text becomes 第 5 步.
            owner.activity.findViewById<TextView>(R.id.tv_step).text =
                "第 ${owner.activity.gameView!!.moveArray!!.size + 1} 步"
            }
            // This runs on the completing thread, so it can log before the posted UI block has
            // run.
            logi("FightActivity  停一手信息 sendMsg = ${owner.activity.nettyModel?.action}" + " senderId = ${stopNettyModel.element!!.moveInfo!!.senderId}" + "   receiveId =${stopNettyModel.element!!.moveInfo!!.receiverId}")

        } else {
            logi("FightActivity 停一手信息 sendMsg-----------------> error ")

        }

    }
}
