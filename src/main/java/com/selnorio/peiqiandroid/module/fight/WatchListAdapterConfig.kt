/*
 * Turns a DazzleAdapter into a vertical list of WatchListData rows. Each row is inflated by
 * WatchListItemInflater and then filled in from its data: a type label from gameType, a status
 * label from type and stepNum, the names, ranks and avatars of both players, and a status icon.
 * Clicking a row whose type is not 2 puts its gameKey in Cache under a key built from both
 * activity class names, then starts WatchGameActivity. The rows come from lists that
 * WatchListRefreshListener passes to this adapter.
 */
package com.selnorio.peiqiandroid.module.fight

import android.content.Intent
import android.widget.ImageView
import android.widget.TextView
import com.renlalix.base_lib.base.DazzleAdapter
import com.renlalix.base_lib.data.cache.Cache
import com.selnorio.peiqiandroid.R
import com.selnorio.peiqiandroid.model.WatchListData
import com.selnorio.peiqiandroid.util.SkinUtil
import com.selnorio.peiqiandroid.util.SoundPlayUtils
import com.selnorio.peiqiandroid.util.VerdictDanUtil
import org.jetbrains.anko.sdk25.coroutines.onClick

/**
 * Used as a function value: invoke gets the adapter and sets it up in one pass.
 */
class WatchListAdapterConfig(private val activity: WatchListActivity) : (DazzleAdapter) -> Unit {
    override fun invoke(dazzleAdapter: DazzleAdapter) {
        dazzleAdapter.apply {
            vertical()

            createView<WatchListData>(
                    {
                        parent, _ ->
                        WatchListItemInflater(this, parent)
                    },
                    {
                        itemView, _, data ->
                        if (data.gameType == 0)
                            itemView.findViewById<TextView>(R.id.tv_item_watch_type).text = "【升降级】"
                        else if (data.gameType == 1)
                            itemView.findViewById<TextView>(R.id.tv_item_watch_type).text = "【好友约战】"
                        else {
                            itemView.findViewById<TextView>(R.id.tv_item_watch_type).text = "【挑战AI】"
                        }
                        // type 2 takes its own path all through this binder: a fixed status label
                        // here, a win or lose icon below, and no navigation on click.
                        if (data.type == 2)
                            itemView.findViewById<TextView>(R.id.tv_item_watch_status).text = "【对局结束】"
                        else {
                            // For other types the label comes from stepNum bands: below 50, 50 to
                            // 149, and 150 or more. For example, stepNum 120 fails the first test
                            // and passes the second, so it gets the middle label.
                            if (data.stepNum < 50) {
                                itemView.findViewById<TextView>(R.id.tv_item_watch_status).text = "【布局阶段】"
                            } else if (data.stepNum < 150) {
                                itemView.findViewById<TextView>(R.id.tv_item_watch_status).text = "【中盘阶段】"
                            } else {
                                itemView.findViewById<TextView>(R.id.tv_item_watch_status).text = "【官子阶段】"
                            }
                        }
                        // Black fills the views ending in 1 and white the views ending in 2. The
                        // rank text comes from VerdictDanUtil and the avatar resource from
                        // SkinUtil.
                        itemView.findViewById<TextView>(R.id.tv_item_name_1).text = data.black.name
                        itemView.findViewById<TextView>(R.id.tv_item_dan_name_1).text = VerdictDanUtil.verdictDan(data.black.dan)
                        itemView.findViewById<ImageView>(R.id.iv_watch_head_1).setImageResource(SkinUtil.getRoundProfileVsId(data.black.skinProfileId))

                        itemView.findViewById<TextView>(R.id.tv_item_name_2).text = data.white.name
                        itemView.findViewById<TextView>(R.id.tv_item_dan_name_2).text = VerdictDanUtil.verdictDan(data.white.dan)
                        itemView.findViewById<ImageView>(R.id.iv_watch_head_2).setImageResource(SkinUtil.getRoundProfileVsId(data.white.skinProfileId))
                        if (data.type == 2) {
                            // result is compared as a double. Above zero shows watch_win; zero or
                            // below shows watch_lose. For example, 0.5 shows the win icon and 0
                            // shows the lose icon.
                            if (data.result.toDouble() > 0) {
                                itemView.findViewById<ImageView>(R.id.iv_watch_status_icon).setImageResource(R.mipmap.watch_win)

                            } else {
                                itemView.findViewById<ImageView>(R.id.iv_watch_status_icon).setImageResource(R.mipmap.watch_lose)
                            }
                        } else {
                            itemView.findViewById<ImageView>(R.id.iv_watch_status_icon).setImageResource(R.mipmap.vs)
                        }

                        // The handler captures this row's data. Rows of type 2 only play the
                        // sound.
                        itemView.onClick {
                            SoundPlayUtils.play(4)
                            if (data.type != 2) {
                                // the game key is handed to WatchGameActivity through the cache
                                val gameKey = data.gameKey
                                if (gameKey != null) {
                                    // The key is the list activity's class name, "to",
                                    // WatchGameActivity's class name and "-data"; whoever reads
                                    // the value needs the same string. When gameKey is null
                                    // nothing is stored, but the screen still opens.
                                    Cache.putCache(activity.javaClass.name + "to" + WatchGameActivity::class.java.name + "-data", gameKey)
                                }
                                activity.startActivity(Intent(activity, WatchGameActivity::class.java))
                            }
                        }
                    })
            nullView()
        }
    }
}
