/*
 * Shows a two-pane category browser: a fixed list of nine topic names on the left and, on the
 * right, knowledge entries fetched with ConnectApi.queryknowledge for the selected topic. initView
 * wires both lists and the user header, and initData fills the left list and loads topic 1 so the
 * right pane matches the row highlighted by default. Tapping a left row moves the highlight held
 * in currentView and reloads the right pane with that row's one-based position. Tapping a right
 * row caches the entry and opens the problem list, while its video icon opens a video screen. The
 * header shows BApplication.userDanMessage and is redrawn when a UserDanMessageData event reaches
 * the @Subscribe handler.
 */
package com.selnorio.peiqiandroid.module.train

import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import com.renlalix.base_lib.base.dazzle
import com.renlalix.base_lib.base.toBpAdapter
import com.renlalix.base_lib.data.cache.Cache
import com.renlalix.base_lib.net.call
import com.renlalix.base_lib.net.load
import com.renlalix.base_lib.show.log.logi
import com.renlalix.base_lib.show.toast.toast
import com.renlalix.base_lib.view.setShow
import com.selnorio.peiqiandroid.R
import com.selnorio.peiqiandroid.base.BApplication
import com.selnorio.peiqiandroid.base.BaseActivity
import com.selnorio.peiqiandroid.model.KnowledgeData
import com.selnorio.peiqiandroid.model.UserBaseModel
import com.selnorio.peiqiandroid.model.UserDanMessageData
import com.selnorio.peiqiandroid.service.ConnectApi
import com.selnorio.peiqiandroid.util.TextStyleUtil
import com.selnorio.peiqiandroid.util.VerdictDanUtil
import com.selnorio.peiqiandroid.util.setTextCoustomStyle
import com.ppx.kotlin.utils.inject.inflate
import org.greenrobot.eventbus.Subscribe
import org.jetbrains.anko.sdk25.coroutines.onClick

class NewClassifyClassActivity : BaseActivity() {
    private var currentIndex = 0
    /**
     * Set in initView; its userId and token go on every queryknowledge request, and the token is
     * read with !!, so both loads need it set before they run.
     */
    var userInfo: UserBaseModel? = null
    /**
     * Left-pane labels; a row's position plus one is the category number sent to the server, so
     * reordering this list changes which data each label loads.
     */
    private var leftList = mutableListOf("启蒙","吃子技巧","对杀技巧","死活","手筋","棋形","经典形状","布局","官子")


    override fun initView() {
        setContentView(R.layout.activity_new_classify_class)
        userInfo = UserBaseModel().reset(this)
        TextStyleUtil.setFont(this, findViewById<TextView>(R.id.new_classify_class_title), true)

        userTopDanMessage()

        val ivNewClassifyBack = findViewById<ImageView>(R.id.iv_new_classify_back)
        ivNewClassifyBack.onClick { finish() }

        val rvNewClassLeft = findViewById<RecyclerView>(R.id.rv_new_class_left)
        rvNewClassLeft.dazzle {
            vertical()
            create<String>({ it.inflate { R.layout.item_classify_left } }) { item, index, data ->
                val tvItemClassifyLeft = item.findViewById<TextView>(R.id.tv_item_classify_left)
                tvItemClassifyLeft.text = data
                // The first row starts highlighted and becomes currentView, matching the category
                // 1 that initData loads.
                if (0 == index) {
                    item.findViewById<ImageView>(R.id.iv_left_bg).setShow(true)
                    currentView = item
                }
                item.onClick {
                    logi("NewClassifyClassActivity====> index = $index")
                    // Keeps a single highlight by clearing the previous row through currentView
                    // before marking this one.
                    currentView?.findViewById<ImageView>(R.id.iv_left_bg)?.setShow(false)
                    item.findViewById<ImageView>(R.id.iv_left_bg).setShow(true)
                    currentView = item
                    // Server categories count from 1: index 0 requests 1 and the last row, index
                    // 8, requests 9.
                    val index = index +1
                    load(ConnectApi::class.java)
                        .queryknowledge(userInfo?.userId,index, userInfo!!.token)
                        .call {
                            // The response's data list is handed to the right pane's adapter, so
                            // the right pane follows the last tapped category.
                            findViewById<RecyclerView>(R.id.rv_new_class_right)
                                .toBpAdapter()
                                .notifyDataSetChanged(this@call.data)
                        }
                }
            }
        }

        val rvNewClassRight = findViewById<RecyclerView>(R.id.rv_new_class_right)
        rvNewClassRight.dazzle {
            vertical()
            create<KnowledgeData>({ it.inflate { R.layout.item_classify_new_right } }) { item, index, data ->
                val tvItemClassifyRight = item.findViewById<TextView>(R.id.tv_item_classify_right)
                tvItemClassifyRight.text = data.knowledgeCategory
                item.onClick {
                    // The entry is stored in Cache under a key built from this class name, "to",
                    // the target class name and "-data", because the Intent carries no extras; the
                    // opened screen has to build the same key to read it.
                    if (data != null) Cache.putCache(this@NewClassifyClassActivity::class.java.name + "to" + NewClassifyTypeProblemListActivity::class.java.name +"-data", data)
                    startActivity(Intent(this@NewClassifyClassActivity, NewClassifyTypeProblemListActivity::class.java))
                }
                val ivItemClassifyRightVideo = item.findViewById<ImageView>(R.id.iv_item_classify_right_video)
                ivItemClassifyRightVideo.onClick {
                    // Without a knowledgePoint there is no file name to build a video URL from.
                    if(data.knowledgePoint.isNullOrEmpty()){
                        toast("该分类没有视频")
                        return@onClick
                    }
                    // these categories have no video yet
                    if(data.knowledgePoint == "gongji" ||  data.knowledgePoint == "tengnuo" || data.knowledgePoint == "bujujichu"
                        || data.knowledgePoint == "bujujinjie" || data.knowledgePoint == "jiandanguanzi" || data.knowledgePoint == "guanzijinjie"){
                        toast("该分类没有视频，敬请期待哦。")
                        return@onClick
                    }
                // The URL is a fixed base plus knowledgePoint plus ".mp4", passed to the video
                // screen under the "StudyVideoProblem" extra.
                val videoUrl = "http://video.school.example/class_video/" + data.knowledgePoint + ".mp4"
                val intent = Intent(this@NewClassifyClassActivity, StudyVideoProblemActivity::class.java)
                intent.putExtra("StudyVideoProblem", videoUrl)
                    startActivity(intent)
                }
            }
        }
    }

    /**
     * Uses userInfo set in initView, and requests category 1 so the right pane matches the default
     * highlighted row.
     */
    override fun initData() {
        findViewById<RecyclerView>(R.id.rv_new_class_left)
            .toBpAdapter()
            .notifyDataSetChanged(leftList as List<String>?)
        load(ConnectApi::class.java)
            .queryknowledge(userInfo?.userId, 1, userInfo!!.token)
            .call {
                findViewById<RecyclerView>(R.id.rv_new_class_right)
                    .toBpAdapter()
                    .notifyDataSetChanged(data)
            }
    }
    /**
     * The left-pane row currently highlighted; it is set when the first row binds and on every
     * tap, and read to clear the old highlight.
     */
    var currentView : View? = null


    /**
     * Fills the header from BApplication.userDanMessage. The progress bar takes expToProgress
     * times 100, truncated, so 0.456 becomes 45. If userDanMessage is null, the first !! throws
     * and the catch only logs it, so the level text set before that point stays and the later
     * fields are left unchanged.
     */
    fun userTopDanMessage(){
        val root:View? = findViewById(R.id.user_new_classify_class)
        try {
            root.logi("user_new_classify_class  ---前-->onUserChange = ${BApplication.userDanMessage} : dan = ${BApplication.userDanMessage?.dan} :level = ${BApplication.userDanMessage?.level} exp: =  ${BApplication.userDanMessage?.exp} :gameRecord =  ${BApplication.userDanMessage?.gameRecord}  :honorPoint =${BApplication.userDanMessage?.honorPoint}")
            root?.findViewById<TextView>(R.id.tv_user_top_level)?.setTextCoustomStyle(this, root.findViewById<TextView>(R.id.tv_user_top_level),"${BApplication.userDanMessage?.level}")
            root?.findViewById<ProgressBar>(R.id.pb_user_top_progress)?.progress =
                    (VerdictDanUtil.expToProgress(BApplication.userDanMessage!!.level , BApplication.userDanMessage!!.exp) * 100).toInt()
            root?.findViewById<TextView>(R.id.tv_user_top_relative_progress)?.text =
                    VerdictDanUtil.relativeProgress(BApplication.userDanMessage!!.level , BApplication.userDanMessage!!.exp)
            root?.findViewById<TextView>(R.id.tv_user_top_game_record)?.setTextCoustomStyle(this, root.findViewById<TextView>(R.id.tv_user_top_game_record),BApplication.userDanMessage!!.gameRecord)
            root?.findViewById<TextView>(R.id.tv_user_top_honor_point)?.setTextCoustomStyle(this, root.findViewById<TextView>(R.id.tv_user_top_honor_point),"${BApplication.userDanMessage?.honorPoint}")
            root?.findViewById<TextView>(R.id.tv_top_common_bar_dan)?.setTextCoustomStyle(this, root.findViewById<TextView>(R.id.tv_top_common_bar_dan),VerdictDanUtil.verdictDan(BApplication.userDanMessage!!.dan))
        } catch (e:Exception) {
                    root.logi("StudyView  ===> e : =" + e)
        }

    }


    /**
     * Event handler for dan updates. The dan text, progress bar and relative progress come from
     * the event. The level, game record and honor point text are read from
     * BApplication.userDanMessage. The last two are rewritten only when the event's gameRecord is
     * non-empty or its honorPoint is non-zero.
     */
    @Subscribe
    fun onUserClassifyClassChange(data: UserDanMessageData) {
        val root:View? =  findViewById(R.id.user_new_classify_class)
        try {
            val setDan = data.dan
            val setExp = data.exp
            val setLevel = data.level
            root?.findViewById<TextView>(R.id.tv_user_top_level)?.setTextCoustomStyle(this, root.findViewById<TextView>(R.id.tv_user_top_level),"${BApplication.userDanMessage?.level}")
            root?.findViewById<TextView>(R.id.tv_top_common_bar_dan)?.setText(VerdictDanUtil.verdictDan(data.dan))
            // Same scaling as in userTopDanMessage, for example a progress of 0.8 from
            // expToProgress gives 80.
            root?.findViewById<ProgressBar>(R.id.pb_user_top_progress)?.progress =
                    (VerdictDanUtil.expToProgress(data.level, data.exp) * 100).toInt()
            root?.findViewById<TextView>(R.id.tv_user_top_relative_progress)?.setText(
                    VerdictDanUtil.relativeProgress(data.level, data.exp)
            )
            if (data.gameRecord != "") {
                root?.findViewById<TextView>(R.id.tv_user_top_game_record)?.setTextCoustomStyle(this, root.findViewById<TextView>(R.id.tv_user_top_game_record),BApplication.userDanMessage!!.gameRecord)
            }
            if (data.honorPoint != 0) {
                root?.findViewById<TextView>(R.id.tv_user_top_honor_point)?.setTextCoustomStyle(this, root.findViewById<TextView>(R.id.tv_user_top_honor_point),"${BApplication.userDanMessage?.honorPoint}")
            }
        }catch (e:Exception){
            // Any exception, including a null BApplication.userDanMessage hit by !!, is only
            // logged, and the header keeps whatever was set before the failure.
            root.logi("StudyView  ===> e : =" + e)
        }

    }
}
