/*
 * Shows the result screen after a match. initView takes a NettyModel from Cache under a key built
 * from this class's name, turns gameInfo.result into a coloured banner and a text, and sets up the
 * buttons. When gameInfo is present, the main button opens CheckGameActivity with the gameId
 * handed over through Cache. The two share buttons ask ConnectApi for an image path, load that
 * image as a bitmap on a new thread and pass it to the WeChat share helpers.
 */
package com.selnorio.peiqiandroid.module.fight

import android.content.Intent
import android.view.View

import com.renlalix.base_lib.data.cache.Cache
import com.renlalix.base_lib.data.sp.getSpData
import com.renlalix.base_lib.data.sp.hasSpData
import com.renlalix.base_lib.net.call
import com.renlalix.base_lib.net.load
import com.renlalix.base_lib.show.toast.toast
import com.renlalix.base_lib.wx.shareWXSceneSession
import com.renlalix.base_lib.wx.shareWXSceneTimeline
import com.selnorio.peiqiandroid.R
import com.selnorio.peiqiandroid.base.BaseActivity
import com.selnorio.peiqiandroid.model.UserBaseModel
import com.selnorio.peiqiandroid.service.ConnectApi
import com.selnorio.peiqiandroid.socket.model.NettyModel
import com.selnorio.peiqiandroid.util.SoundPlayUtils
import com.selnorio.peiqiandroid.util.TextStyleUtil
import com.selnorio.peiqiandroid.util.VerdictDanUtil

import kotlinx.android.synthetic.main.activity_fight_win.*

import org.jetbrains.anko.sdk25.coroutines.onClick

class FightWinActivity : BaseActivity() {
    override fun initView() {
        setContentView(R.layout.activity_fight_win)
        userInfo = UserBaseModel().reset(this)
        // The key must match the one the launching screen stored the model under; if nothing is
        // found, nettyModel stays null and the screen falls back to the plain close button.
        nettyModel = Cache.popContainsCache("to${javaClass.getName()}-data") as NettyModel?
        TextStyleUtil.setFont(this, btn_fight_ok_win)

        // The sound plays when the preference was never written or is true, so it is on by
        // default.
        if(!hasSpData("isDownGameMusicSwitch")||(getSpData("isDownGameMusicSwitch",false) as Boolean)){
            SoundPlayUtils.play(23)
        }

        // result: point margin (positive = black wins), ±1000 resign, ±2000 disconnect, ±3000 timeout
        if((nettyModel?.gameInfo?.result?.toFloat() ?: 0f)>0f && (nettyModel?.gameInfo?.result?.toFloat() ?: 0f)<500){
            // Only margins strictly between 0 and ±500 count as points, so the ±1000/2000/3000
            // codes skip this branch; for example "6.5" gives the black banner and "黑胜6.5目". A
            // null result maps to 0 and leaves the layout's default text.
            lly_fight_win_point_bg.setBackgroundResource(R.mipmap.img_fight_black_detail)
            tv_fight_win_point.text = "黑胜"+nettyModel?.gameInfo?.result+"目"
        }else if((nettyModel?.gameInfo?.result?.toFloat() ?: 0f)<0f && (nettyModel?.gameInfo?.result?.toFloat() ?: 0f)>-500){
            lly_fight_win_point_bg.setBackgroundResource(R.mipmap.img_fight_white_detail)
            // The sign is dropped for display: "-3.5" becomes "白胜3.5目".
            tv_fight_win_point.text = "白胜"+Math.abs((nettyModel?.gameInfo!!.result.toFloat()))+"目"
        }

        // The codes are matched as exact strings, so a value such as "1000.0" would match none of
        // these checks.
        if(nettyModel?.gameInfo?.result == "1000"){
            lly_fight_win_point_bg.setBackgroundResource(R.mipmap.img_fight_white_detail)
            tv_fight_win_point.text = "白方认输"
        }else if(nettyModel?.gameInfo?.result == "-1000"){
            lly_fight_win_point_bg.setBackgroundResource(R.mipmap.img_fight_black_detail)
            tv_fight_win_point.text = "黑方认输"
        }

        if(nettyModel?.gameInfo?.result == "2000"){
            lly_fight_win_point_bg.setBackgroundResource(R.mipmap.img_fight_white_detail)
            tv_fight_win_point.text = "白方掉线输"
        }else if(nettyModel?.gameInfo?.result == "-2000"){
            lly_fight_win_point_bg.setBackgroundResource(R.mipmap.img_fight_black_detail)
            tv_fight_win_point.text = "黑方掉线输"
        }

        if(nettyModel?.gameInfo?.result == "3000"){
            lly_fight_win_point_bg.setBackgroundResource(R.mipmap.img_fight_white_detail)
            tv_fight_win_point.text = "白方超时负"
        }else if(nettyModel?.gameInfo?.result == "-3000"){
            lly_fight_win_point_bg.setBackgroundResource(R.mipmap.img_fight_black_detail)
            tv_fight_win_point.text = "黑方超时负"
        }


        iv_fight_win_back.onClick {
            finish()
        }

        if (nettyModel?.gameInfo == null) {
            btn_fight_ok_win.text = "确定"
            // INVISIBLE hides the share row but keeps its space in the layout.
            lly_share_win.visibility = View.INVISIBLE
        } else {
            btn_fight_ok_win.text = "查看棋谱"
            lly_share_win.visibility = View.VISIBLE
        }
        btn_fight_ok_win.onClick {
            if (nettyModel?.gameInfo == null) {
                finish()
            } else {
                // The gameId is stored under a key joining both class names, which
                // CheckGameActivity must read back. If gameId is null, nothing is cached, but the
                // activity still starts.
                finish()
                nettyModel?.gameInfo!!.gameId?.let {
                    Cache.putCache("${javaClass.name}to${CheckGameActivity::class.java.name}-data", it)
                }
                startActivity(Intent(this@FightWinActivity, CheckGameActivity::class.java))
            }
        }

        share_wx_friend_game_win.onClick {
            SoundPlayUtils.play(4)
            toast("正在生成图片 请稍等")
            // The returned data is appended to the fixed host to form the image URL. The bitmap is
            // fetched and shared on a separate thread rather than inside the callback.
            load(ConnectApi::class.java).gameWechatUrl(userInfo?.userId, nettyModel?.gameInfo!!.gameId).call {
                Thread{
                    shareWXSceneSession("", "", "", 0, VerdictDanUtil.getBitmap("http://api.chessapp.example/"+data.toString()))
                }.start()
            }
        }

        share_wx_timeline_game_win.onClick {
            SoundPlayUtils.play(4)
            toast("正在生成图片 请稍等")
            // Same flow as the friend share, but it posts to the timeline scene.
            load(ConnectApi::class.java).gameWechatUrl(userInfo?.userId, nettyModel?.gameInfo!!.gameId).call {
                Thread{
                    shareWXSceneTimeline("", "", "", 0, VerdictDanUtil.getBitmap("http://api.chessapp.example/"+data.toString()))
                }.start()
            }
        }

    }

    /**
     * All setup happens in initView.
     */
    override fun initData() {
    }

    /**
     * Set once in initView; every click handler reads it later.
     */
    private var nettyModel: NettyModel? = null

    private var userInfo: UserBaseModel? = null
}
