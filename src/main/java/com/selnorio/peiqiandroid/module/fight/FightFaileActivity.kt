/*
 * Shows the end-of-game screen. initView reads game data that another screen stored in Cache, may
 * play a sound, and then turns the result string into a score label and background, or marks the
 * game void. The share buttons ask ConnectApi for an image path, fetch the bitmap on a worker
 * thread and pass it to WeChat sharing. The main button either closes the screen or passes the
 * game id through Cache to CheckGameActivity. Both fields are set at the start of initView, before
 * any click handler can read them.
 */
package com.selnorio.peiqiandroid.module.fight

import android.content.Intent
import android.view.View
import com.renlalix.base_lib.data.cache.Cache
import com.renlalix.base_lib.data.sp.getSpData
import com.renlalix.base_lib.data.sp.hasSpData
import com.renlalix.base_lib.net.call
import com.renlalix.base_lib.net.load
import com.renlalix.base_lib.show.log.logi
import com.renlalix.base_lib.show.toast.toast
import com.renlalix.base_lib.view.setShow
import com.renlalix.base_lib.wx.shareWXSceneSession
import com.renlalix.base_lib.wx.shareWXSceneTimeline
import com.selnorio.peiqiandroid.R
import com.selnorio.peiqiandroid.base.BApplication
import com.selnorio.peiqiandroid.base.BaseActivity
import com.selnorio.peiqiandroid.model.UserBaseModel
import com.selnorio.peiqiandroid.service.ConnectApi
import com.selnorio.peiqiandroid.socket.model.NettyModel
import com.selnorio.peiqiandroid.util.SoundPlayUtils
import com.selnorio.peiqiandroid.util.TextStyleUtil
import com.selnorio.peiqiandroid.util.VerdictDanUtil
import kotlinx.android.synthetic.main.activity_fight_faile.*

import org.jetbrains.anko.sdk25.coroutines.onClick

class  FightFaileActivity : BaseActivity() {

    /**
     * Match data read from Cache in initView. It is null when nothing was stored under the key,
     * and the later checks treat that like a void game.
     */
    private var nettyModel: NettyModel? = null

    /**
     * Supplies the user id sent with each share request.
     */
    private var userInfo: UserBaseModel? = null

    override fun initData() {

    }

    override fun initView() {
        setContentView(R.layout.activity_fight_faile)
        userInfo = UserBaseModel().reset(this)
        nettyModel = Cache.popContainsCache("to" + javaClass.name + "-data") as NettyModel?

        TextStyleUtil.setFont(this, this.btn_fight_ok_faile)
        // The sound plays only if game info exists and the switch was never saved or was saved as
        // true.
        if(!hasSpData("isDownGameMusicSwitch") ||  getSpData("isDownGameMusicSwitch", false)){
            nettyModel?.gameInfo?.let {
                SoundPlayUtils.play(24)
            }
        }



        // The screen closes without this data, and the return leaves every click handler unset.
        if(BApplication.userDanMessage == null){

            toast("信息获取异常,请退出重试")
            finish()
            return
        }

        // No game info, or a result of "0", means the game did not count, so sharing is hidden and
        // the button only closes the screen.
        if(this.nettyModel?.gameInfo == null || this.nettyModel?.gameInfo?.result == "0"){
            logi("FightFaileActivity 本局无效")
            this.btn_fight_ok_faile.setText("确定")
            this.iv_fight_result_text.setShow(false)
            this.lly_fight_faile_point_bg.setBackgroundResource(R.mipmap.img_fight_black_detail)
            this.tv_fight_faile_point.setText("少于10步 无效")
            this.lly_share_lose.setVisibility(View.INVISIBLE)
        }else{
            this.lly_share_lose.setVisibility(View.VISIBLE)
            this.btn_fight_ok_faile.setText("查看棋谱")

            // From here, result must parse as a number. A value between 0 and 500 shows the raw
            // string, so "7" gives a label ending in 7目. A value between -500 and 0 shows its
            // absolute float, so "-3.5" shows 3.5.
            if(this.nettyModel?.gameInfo?.result!!.toFloat() > 0 && this.nettyModel?.gameInfo?.result!!.toFloat() < 500 ){
                this.lly_fight_faile_point_bg.setBackgroundResource(R.mipmap.img_fight_black_detail)
                this.tv_fight_faile_point.setText("黑胜"+this.nettyModel?.gameInfo?.result+"目")
            }else if(this.nettyModel?.gameInfo?.result!!.toFloat() < 0 && this.nettyModel?.gameInfo?.result!!.toFloat() > -500){
                this.lly_fight_faile_point_bg.setBackgroundResource(R.mipmap.img_fight_white_detail)
                this.tv_fight_faile_point.setText("白胜"+ Math.abs(this.nettyModel?.gameInfo!!.result.toFloat()) + "目")
            }

            // The exact codes ±1000, ±2000 and ±3000 lie outside both ranges, so only these checks
            // set the label for them. Any other value leaves the layout's own text and background.
            if (this.nettyModel?.gameInfo!!.result == "1000") {
                this.lly_fight_faile_point_bg.setBackgroundResource(R.mipmap.img_fight_white_detail)
                this.tv_fight_faile_point.setText("白方认输")
            } else if (this.nettyModel?.gameInfo!!.result == "-1000") {
                this.lly_fight_faile_point_bg.setBackgroundResource(R.mipmap.img_fight_black_detail)
                this.tv_fight_faile_point.setText("黑方认输")
            }

            if (this.nettyModel?.gameInfo!!.result == "2000") {
                this.lly_fight_faile_point_bg.setBackgroundResource(R.mipmap.img_fight_white_detail)
                this.tv_fight_faile_point.setText("白方掉线认输")
            } else if (this.nettyModel?.gameInfo!!.result == "-2000") {
                this.lly_fight_faile_point_bg.setBackgroundResource(R.mipmap.img_fight_black_detail)
                this.tv_fight_faile_point.setText("黑方掉线认输")
            }

            if (this.nettyModel?.gameInfo!!.result == "3000") {
                this.lly_fight_faile_point_bg.setBackgroundResource(R.mipmap.img_fight_white_detail)
                this.tv_fight_faile_point.setText("白方超时负")
            } else if (this.nettyModel?.gameInfo!!.result == "-3000") {
                this.lly_fight_faile_point_bg.setBackgroundResource(R.mipmap.img_fight_black_detail)
                this.tv_fight_faile_point.setText("黑方超时负")
            }

        }

        this.share_wx_friend_game_lose.onClick {
            SoundPlayUtils.play(4)
            toast("正在生成图片 请稍等")
            // The response data is a path appended to the fixed host to form the image URL.
            load(ConnectApi::class.java).gameWechatUrl(userInfo?.userId, nettyModel?.gameInfo!!.gameId).call {


                // Downloading the bitmap is network work, so it runs on a new thread, which then
                // passes the image to the session share with empty text fields.
                Thread(Runnable {
                    val bitmap = VerdictDanUtil.getBitmap("http://api.chess-app.example/" + data.toString())

                    this@FightFaileActivity.shareWXSceneSession("", "", "", 0, bitmap)

                }).start()
            }
        }

        this.share_wx_timeline_game_lose.onClick {
            SoundPlayUtils.play(4)
            toast("正在生成图片 请稍等")
            load(ConnectApi::class.java).gameWechatUrl(userInfo?.userId, nettyModel?.gameInfo!!.gameId).call {


                // Same flow as the friend share, but the bitmap goes to the timeline.
                Thread(Runnable {
                    val bitmap = VerdictDanUtil.getBitmap("http://api.chess-app.example/" + data.toString())

                    this@FightFaileActivity.shareWXSceneTimeline("", "", "", 0, bitmap)

                }).start()
            }
        }

        this.iv_fight_faile_back.onClick {
            finish()
        }

        this.btn_fight_ok_faile.onClick {
            // Repeats the void test used above, so a void game only closes the screen.
            if(nettyModel?.gameInfo == null || nettyModel?.gameInfo?.result == "0"){
                finish()
            }else{
                // finish() does not stop the rest of this handler, so the id is still cached and
                // the next screen still starts.
                finish()
                // hand the game id over to CheckGameActivity through the cache
                val gameId = nettyModel?.gameInfo!!.gameId
                if (gameId != null) {
                    // The key joins this class name, "to" and the target class name. A null id
                    // stores nothing, and the next screen opens without one.
                    Cache.putCache(this@FightFaileActivity.javaClass.name + "to" + CheckGameActivity::class.java.name + "-data", gameId)
                }
                startActivity(Intent(this@FightFaileActivity, CheckGameActivity::class.java))
            }
        }
    }
}
