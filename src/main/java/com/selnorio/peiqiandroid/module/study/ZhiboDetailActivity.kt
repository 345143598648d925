/*
 * Shows a live course's details and sells it through Alipay or WeChat Pay. initView sets the
 * layout and wires the click handlers. initData reads the course id from Cache, fetches the
 * course, fills the views and stores the result in zhiboData. The purchase taps do nothing until
 * zhiboData is set; otherwise they open a bottom sheet that creates an order on the server and
 * passes the response to the chosen payment SDK. The shared TimeUtil timer is stopped on back
 * navigation and on destroy.
 */
package com.selnorio.peiqiandroid.module.study

import android.annotation.SuppressLint
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.renlalix.base_lib.alipay.payAli
import com.renlalix.base_lib.base.BApplication
import com.renlalix.base_lib.data.cache.Cache
import com.renlalix.base_lib.img.loadImage
import com.renlalix.base_lib.net.call
import com.renlalix.base_lib.net.load
import com.renlalix.base_lib.show.log.logi
import com.renlalix.base_lib.view.ShowBottomSheetDialog
import com.renlalix.base_lib.view.showDialog
import com.selnorio.peiqiandroid.R
import com.selnorio.peiqiandroid.base.BaseActivity
import com.selnorio.peiqiandroid.model.UserBaseModel
import com.selnorio.peiqiandroid.model.WexinRespData
import com.selnorio.peiqiandroid.model.ZhiboData
import com.selnorio.peiqiandroid.module.main.openWXApp
import com.selnorio.peiqiandroid.service.ConnectApi
import com.selnorio.peiqiandroid.util.SoundPlayUtils
import com.selnorio.peiqiandroid.util.TimeUtil
import com.ppx.kotlin.utils.inject.inflate
import com.tencent.mm.opensdk.modelpay.PayReq

import kotlinx.android.synthetic.main.activity_zhibo_detail.*

import org.jetbrains.anko.dip
import org.jetbrains.anko.sdk25.coroutines.onClick

/**
 *  直播详情页
 */
class ZhiboDetailActivity : BaseActivity(){

    //本地对应的数据
    var zhiboData:ZhiboData? = null

    override fun initData() {
        // userInfo is rebuilt first because its userId and token go into every request on this
        // screen.
        userInfo = UserBaseModel().reset(this)
        // 接收上一页传入的课程id
        val cla = javaClass.name + "-data"
        // The key is "to" plus the full class name plus "-data". A missing entry makes the !!
        // throw, and a non-Int value makes the cast throw.
        val types  = Cache.popContainsCache("to$cla")!! as Int

        // The view references inside this callback depend on the layout that initView set with
        // setContentView.
        load(ConnectApi::class.java).getcourseinfo(userInfo?.userId,types,userInfo?.token)call{
            logi("ZhiboDetailActivity getcourseinfo=${data}")
            // Kept so the purchase handlers can tell the course has loaded and can read its
            // courseId.
            zhiboData = data

            iv_zhibo_title.loadImage(data.courseDetailCover)
            tv_zhibo_detail_title.text = data.courseTitle
            tv_zhibo_detail_for.text = "适合水平："+data.courseScope
            tv_item_zhibo_target.text = "课程目标："+data.courseTarget
            // The amount is divided by 100 before it is shown with the ¥ sign.
            tv_zhibo_detail_price.text = "¥${data.courseMoney /100}"

            // courseImgs is a comma-separated list. Entries 0 through 11 go to the twelve detail
            // image views in order, so the list must hold at least twelve entries.
            val images  = zhiboData?.courseImgs?.split(",")?.toMutableList()

            iv_zhibo_detail_0.loadImage(images!![0])
            iv_zhibo_detail_1.loadImage(images[1])
            iv_zhibo_detail_2.loadImage(images[2])
            iv_zhibo_detail_3.loadImage(images[3])
            iv_zhibo_detail_4.loadImage(images[4])
            iv_zhibo_detail_5.loadImage(images[5])
            iv_zhibo_detail_6.loadImage(images[6])
            iv_zhibo_detail_7.loadImage(images[7])
            iv_zhibo_detail_8.loadImage(images[8])
            iv_zhibo_detail_9.loadImage(images[9])
            iv_zhibo_detail_10.loadImage(images[10])
            iv_zhibo_detail_11.loadImage(images[11])
        }
    }

    private var userInfo: UserBaseModel? = null

    override fun onDestroy() {
        super.onDestroy()
        // Stops the timer when the activity is destroyed, whatever way it leaves.
        TimeUtil.terminateTimer()
    }

    @SuppressLint("SetTextI18n")
    override fun initView() {
        setContentView(R.layout.activity_zhibo_detail)

        //返回键
        iv_zhibo_back.onClick {
            SoundPlayUtils.play(4)
            // Stops the timer before finishing, just as onBackPressed and onDestroy do.
            TimeUtil.terminateTimer()
            finish()
        }

        //客服咨询事件
        rlly_zixun_btn.onClick {
            SoundPlayUtils.play(4)
            val dialogView = inflate{ R.layout.dialog_view_zixun }

            // The dialog opens at once at dip(688) by dip(800). Its text and OK handler are filled
            // in only when getofficialwechat responds.
            val dialog = dialogView.showDialog(dialogView.context.dip(688), dialogView.context.dip(800)) {
            }

            dialogView.load(ConnectApi::class.java).getofficialwechat(userInfo?.userId,2)call {
                dialogView.findViewById<TextView>(R.id.zixun_content_text).text = "关于学棋还有其他疑问？\n欢迎添加客服咨询！\n微信号：${data.whchat}"

                /**
                 * 打开微信
                 */
                dialogView.findViewById<Button>(R.id.iv_dialog_zixun_ok).onClick {
                    // The OK button is wired only after a response, so it opens WeChat with the
                    // account id the server returned.
                    openWXApp(this@ZhiboDetailActivity,data.whchat)
                }
            }

            /**
             * 关闭按钮监听
             */
            dialogView.findViewById<ImageView>(R.id.iv_dialog_zixun_close).onClick {
                dialog.dismiss()
            }
        }

        //直播立即购买按钮
        rv_zhibo_order_btn.onClick {
            SoundPlayUtils.play(4)
            // Ignores the tap until initData's request has stored the course.
            zhiboData ?: return@onClick
            //弹窗选择支付方式
            showPayTypeBottomView(1)
        }

        //直播图片点击事件
        iv_zhibo_title.onClick {
            SoundPlayUtils.play(4)
            // Same load check as the order button, but this tap passes 2 as the type instead of 1.
            zhiboData ?: return@onClick
            //弹窗选择支付方式
            showPayTypeBottomView(2)
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // The timer is stopped on the system back key as well as on the in-screen back button.
        TimeUtil.terminateTimer()
        finish()
    }

    /**
     * 发起支付
     */
    private fun showPayTypeBottomView(type:Int){

        // 第一步：获取布局文件--->转换成view==>  第二步：与订单数据进行数据请求
        //初始化视图
        val payview = inflate { R.layout.bottom_pay_type_view }

        // The sheet is kept so the cancel handler and both order callbacks can dismiss it.
        val bottomSheetDialog = payview.ShowBottomSheetDialog(this, payview)

        //支付宝的监听
        payview.findViewById<LinearLayout>(R.id.ll_payway1).onClick {
            // Passes the caller's type and 1 as the payment argument. The WeChat handler passes 2
            // in that position.
            load(ConnectApi::class.java).createCourseOrderAli(userInfo?.userId,zhiboData?.courseId,type,1,userInfo!!.token)call {
                logi("ZhiboDetailActivity createCourseOrderAli=${data}")

                //调起支付宝支付-----------------------------
                alipayPay(data.orderString)
                bottomSheetDialog.dismiss()
            }
        } //支付宝

        //微信的监听
        payview.findViewById<LinearLayout>(R.id.ll_payway2).onClick {
            // The response is a WexinRespData whose fields weixinPay copies into the SDK request.
            load(ConnectApi::class.java).createCourseOrderWx(userInfo?.userId,zhiboData?.courseId,type,2,userInfo!!.token)call {
                logi("ZhiboDetailActivity createCourseOrderAli=${data}")

                //调起微信支付-----------------------------
                weixinPay(data)
                bottomSheetDialog.dismiss()
            }
        } //微信

        //取消逻辑
        payview.findViewById<TextView>(R.id.tv_pay_type_cancel).onClick {
            bottomSheetDialog.dismiss()
        } //取消
    }

    /******************************************
     * 支付宝支付
     */

    fun alipayPay(alipayPam: String) {
        // The server's order string goes to payAli. The callback string is only logged, with an
        // extra success log when it equals "0".
        payAli(this, alipayPam) { it: String ->
            logi("ZhiboDetailActivity 支付宝支付 $it")

            if (it == "0") {
                logi("ZhiboDetailActivity 支付宝支付成功")
            }
        }
    }

    /******************
     * 微信支付
     */

    fun weixinPay(wxData: WexinRespData) {

        // Every field except packageValue comes from the server's prepay response; "Sign=WXPay" is
        // the fixed package value the WeChat SDK uses for app payment.
        val payRequest = PayReq()
        payRequest.appId = wxData.appid
        payRequest.partnerId = wxData.partnerid
        payRequest.prepayId = wxData.prepayid
        payRequest.packageValue = "Sign=WXPay"
        payRequest.nonceStr = wxData.noncestr
        payRequest.timeStamp = wxData.timestamp
        payRequest.sign = wxData.sign

        // If BApplication.wxApi is null, no request is sent and nothing else happens.
        BApplication.wxApi?.sendReq(payRequest)
    }
}
