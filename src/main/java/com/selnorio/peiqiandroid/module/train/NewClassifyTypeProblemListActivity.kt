/*
 * Shows the problems for one knowledge point, filtered by one of five grade tabs, under a top
 * strip that shows the user's level, experience progress, game record, honor point and dan.
 * initView reads the KnowledgeData from Cache, wires the back and video buttons and the tabs,
 * fills the top strip and attaches ClassifyTypeAdapterSetup to the list. initData builds userInfo,
 * loads the list and installs the refresh and load-more listeners. Each tab click and each
 * onResume runs loadData, which queries ConnectApi with the current gradeType and pushes the
 * result into the list adapter. An EventBus handler updates the top strip from each
 * UserDanMessageData event.
 */
package com.selnorio.peiqiandroid.module.train

import android.content.Intent
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.renlalix.base_lib.base.DazzleAdapter
import com.renlalix.base_lib.base.dazzle
import com.renlalix.base_lib.base.toBpAdapter
import com.renlalix.base_lib.data.cache.Cache
import com.renlalix.base_lib.net.call
import com.renlalix.base_lib.net.load
import com.renlalix.base_lib.show.log.logi
import com.renlalix.base_lib.show.toast.toast
import com.selnorio.peiqiandroid.R
import com.selnorio.peiqiandroid.base.BApplication
import com.selnorio.peiqiandroid.base.BaseActivity
import com.selnorio.peiqiandroid.model.KnowledgeData
import com.selnorio.peiqiandroid.model.ProblemTypeData
import com.selnorio.peiqiandroid.model.UserBaseModel
import com.selnorio.peiqiandroid.model.UserDanMessageData
import com.selnorio.peiqiandroid.service.ConnectApi
import com.selnorio.peiqiandroid.util.TextStyleUtil
import com.selnorio.peiqiandroid.util.VerdictDanUtil
import com.selnorio.peiqiandroid.util.setTextCoustomStyle
import kotlinx.android.synthetic.main.activity_new_classify_type_problem_list.*
import org.greenrobot.eventbus.Subscribe
import org.jetbrains.anko.sdk25.coroutines.onClick
import org.jetbrains.anko.textColorResource

class NewClassifyTypeProblemListActivity : BaseActivity() {

    /**
     * Built in initData; loadData dereferences it with !!, so it must be set before any load runs.
     */
    internal var userInfo: UserBaseModel? = null
    /**
     * The list is replaced outright by each query response rather than appended to.
     */
    internal var newProblemTypeDataList: MutableList<ProblemTypeData> = mutableListOf()
    /**
     * loadData resets this to 0 on every call, so each tab switch or resume asks for the first
     * page again.
     */
    internal var pageNum = 0
    /**
     * Sent unchanged on every query.
     */
    internal var pageSize = 20
    /**
     * 0 selects the all tab; 1 to 4 select the qimeng, base, middle and high tabs in that order.
     * The value goes straight into the query.
     */
    internal var gradeType = 0

    /**
     * If this is null, the video button shows the no-video toast and the query sends a null
     * knowledge point.
     */
    internal var knowledgeData: KnowledgeData? = null

    override fun initView() {
        setContentView(R.layout.activity_new_classify_type_problem_list)
        // The key is "to" plus this class's fully qualified name plus "-data". The cast is to a
        // nullable type, so a null from the cache is kept as null.
        knowledgeData = Cache.popContainsCache("to${javaClass.name}-data") as KnowledgeData?

        TextStyleUtil.setFont(this, tv_new_classify_type_title, true)

        iv_new_classify_type_back.onClick {
            finish()
        }

        iv_new_classify_type_video.onClick {
            val knowledgeVideo = knowledgeData?.knowledgePoint
            // A null or empty knowledge point has no video, so the handler shows a toast and
            // returns before building an intent.
            if (knowledgeVideo == null || knowledgeVideo.isEmpty()) {
                toast("该分类没有视频")
                return@onClick
            }
            // These six knowledge points get a different toast and also return before any video
            // screen starts.
            if (knowledgeVideo == "gongji" || knowledgeVideo == "tengnuo" || knowledgeVideo == "bujujichu" || knowledgeVideo == "bujujinjie" || knowledgeVideo == "jiandanguanzi" || knowledgeVideo == "guanzijinjie") {
                toast("该分类没有视频，敬请期待哦。")
                return@onClick
            }
            // The video address is built from the knowledge point name with ".mp4" added, and it
            // is handed to StudyVideoProblemActivity under the extra key "StudyVideoProblem".
            val videoUri = "http://video.classvideos.example/class_video/${knowledgeData?.knowledgePoint}.mp4"
            val intent = Intent(this@NewClassifyTypeProblemListActivity, StudyVideoProblemActivity::class.java)
            intent.putExtra("StudyVideoProblem", videoUri)
            startActivity(intent)
        }

        userTopDanMessage()
        initOnClick()
        // The adapter attached here is the one that loadData later reaches through toBpAdapter.
        rv_new_classify_type.dazzle(ClassifyTypeAdapterSetup(this))
    }

    /**
     * Each tab handler follows the same steps: set gradeType, color that tab's labels c_white,
     * color every other label c_424, then reload. The all tab has only a name label, so it has no
     * dan label to color.
     */
    private fun initOnClick() {
        lly_all_new_classify_class.onClick {
            // All tab: gradeType 0.
            gradeType = 0

            tv_all_new_classify_class_name.textColorResource = R.color.c_white

            tv_qimeng_new_classify_class_name.textColorResource = R.color.c_424
            tv_qimeng_new_classify_class_dan.textColorResource = R.color.c_424
            tv_base_new_classify_class_name.textColorResource = R.color.c_424
            tv_base_new_classify_class_dan.textColorResource = R.color.c_424
            tv_middle_new_classify_class_name.textColorResource = R.color.c_424
            tv_middle_new_classify_class_dan.textColorResource = R.color.c_424
            tv_high_new_classify_class_name.textColorResource = R.color.c_424
            tv_high_new_classify_class_dan.textColorResource = R.color.c_424

            loadData()
        }
        lly_qimeng_new_classify_class.onClick {
            // gradeType 1.
            gradeType = 1

            tv_qimeng_new_classify_class_name.textColorResource = R.color.c_white
            tv_qimeng_new_classify_class_dan.textColorResource = R.color.c_white

            tv_all_new_classify_class_name.textColorResource = R.color.c_424
            tv_base_new_classify_class_name.textColorResource = R.color.c_424
            tv_base_new_classify_class_dan.textColorResource = R.color.c_424
            tv_middle_new_classify_class_name.textColorResource = R.color.c_424
            tv_middle_new_classify_class_dan.textColorResource = R.color.c_424
            tv_high_new_classify_class_name.textColorResource = R.color.c_424
            tv_high_new_classify_class_dan.textColorResource = R.color.c_424

            loadData()
        }
        lly_base_new_classify_class.onClick {
            // gradeType 2.
            gradeType = 2

            tv_all_new_classify_class_name.textColorResource = R.color.c_424
            tv_qimeng_new_classify_class_name.textColorResource = R.color.c_424
            tv_qimeng_new_classify_class_dan.textColorResource = R.color.c_424

            tv_base_new_classify_class_name.textColorResource = R.color.c_white
            tv_base_new_classify_class_dan.textColorResource = R.color.c_white

            tv_middle_new_classify_class_name.textColorResource = R.color.c_424
            tv_middle_new_classify_class_dan.textColorResource = R.color.c_424
            tv_high_new_classify_class_name.textColorResource = R.color.c_424
            tv_high_new_classify_class_dan.textColorResource = R.color.c_424

            loadData()
        }
        lly_middle_new_classify_class.onClick {
            // gradeType 3.
            gradeType = 3

            tv_all_new_classify_class_name.textColorResource = R.color.c_424
            tv_qimeng_new_classify_class_name.textColorResource = R.color.c_424
            tv_qimeng_new_classify_class_dan.textColorResource = R.color.c_424
            tv_base_new_classify_class_name.textColorResource = R.color.c_424
            tv_base_new_classify_class_dan.textColorResource = R.color.c_424

            tv_middle_new_classify_class_name.textColorResource = R.color.c_white
            tv_middle_new_classify_class_dan.textColorResource = R.color.c_white

            tv_high_new_classify_class_name.textColorResource = R.color.c_424
            tv_high_new_classify_class_dan.textColorResource = R.color.c_424

            loadData()
        }
        lly_high_new_classify_class.onClick {
            // gradeType 4.
            gradeType = 4

            tv_all_new_classify_class_name.textColorResource = R.color.c_424
            tv_qimeng_new_classify_class_name.textColorResource = R.color.c_424
            tv_qimeng_new_classify_class_dan.textColorResource = R.color.c_424
            tv_base_new_classify_class_name.textColorResource = R.color.c_424
            tv_base_new_classify_class_dan.textColorResource = R.color.c_424
            tv_middle_new_classify_class_name.textColorResource = R.color.c_424
            tv_middle_new_classify_class_dan.textColorResource = R.color.c_424

            tv_high_new_classify_class_name.textColorResource = R.color.c_white
            tv_high_new_classify_class_dan.textColorResource = R.color.c_white

            // Reload after the colors change so that the list matches the tab just selected.
            loadData()
        }

    }

    override fun initData() {
        // userInfo must be set before loadData, because loadData uses userInfo!!.userId.
        userInfo = UserBaseModel().reset(this)
        loadData()
        // Only registers the refresh and load-more listeners; it does not load anything itself.
        refresh()
    }

    override fun onResume() {
        super.onResume()
        // Runs loadData each time the screen comes to the foreground, which reloads the first page
        // for the current gradeType.
        loadData()
    }

    /**
     * 加载数据
     */
    fun loadData() {
        // Resetting the page and clearing the list makes each call start from page 0, whatever
        // earlier loads have fetched.
        pageNum = 0
        newProblemTypeDataList.clear()
        // Arguments go in this order: user id, knowledge point, gradeType, page number, page size,
        // token.
        load(ConnectApi::class.java).queryproblembyknowledgepoint(userInfo!!.userId, knowledgeData?.knowledgePoint, gradeType, pageNum, pageSize, userInfo?.token).call {
            newProblemTypeDataList = it.data as MutableList<ProblemTypeData>
            it.logi("NewClassifyTypeProblemListActivity  data ${newProblemTypeDataList.toString()}")
            // An empty result puts a single no-data placeholder item in the adapter, so the list
            // shows the message and image rather than going blank.
            if (it.data.isEmpty()) {
                rv_new_classify_type.toBpAdapter().notifyDataSetChanged(listOf(DazzleAdapter.NullDataItem("暂无数据", R.mipmap.no_data)))
            } else {
                rv_new_classify_type.toBpAdapter().notifyDataSetChanged(newProblemTypeDataList)
            }
        }
    }

    fun refresh() {
        new_classify_problem_list_refreshLayout.setOnRefreshListener(ClassifyTypeRefreshListener(this))
        new_classify_problem_list_refreshLayout.setOnLoadMoreListener(ClassifyTypeLoadMoreListener(this))
    }

    /**
     * Fills the top strip from BApplication.userDanMessage and sets its three click handlers.
     * Everything runs in one try block. If userDanMessage is null, the first !! throws, the
     * exception is logged, and every later step is skipped, including the click handlers.
     */
    fun userTopDanMessage() {
        val rootView: View? = user_new_classify_type_problem
        try {
            rootView.logi("user_new_classify_type_problem  ---前-->onUserChange = ${BApplication.userDanMessage} : dan = ${BApplication.userDanMessage?.dan} :level = ${BApplication.userDanMessage?.level} exp: =  ${BApplication.userDanMessage?.exp} :gameRecord =  ${BApplication.userDanMessage?.gameRecord}  :honorPoint =${BApplication.userDanMessage?.honorPoint}")
            // The level is turned into text with toString, so a null message gives the text "null"
            // instead of throwing at this step.
            rootView?.findViewById<TextView>(R.id.tv_user_top_level)?.setTextCoustomStyle(this, rootView.findViewById(R.id.tv_user_top_level), BApplication.userDanMessage?.level.toString())
            rootView?.findViewById<ProgressBar>(R.id.pb_user_top_progress)
                    ?.apply {
                        // The value from expToProgress is multiplied by 100 and truncated toward
                        // zero; for example, 0.456 becomes a progress of 45.
                        progress = (VerdictDanUtil.expToProgress(BApplication.userDanMessage!!.level, BApplication.userDanMessage!!.exp) * 100).toInt()
                    }
            rootView?.findViewById<TextView>(R.id.tv_user_top_relative_progress)
                    ?.apply {
                        text = VerdictDanUtil.relativeProgress(BApplication.userDanMessage!!.level, BApplication.userDanMessage!!.exp)
                    }

            // The game record is passed in as it is, with no toString step.
            rootView?.findViewById<TextView>(R.id.tv_user_top_game_record)?.setTextCoustomStyle(this, rootView.findViewById(R.id.tv_user_top_game_record), BApplication.userDanMessage!!.gameRecord)
            rootView?.findViewById<TextView>(R.id.tv_user_top_honor_point)?.setTextCoustomStyle(this, rootView.findViewById(R.id.tv_user_top_honor_point), BApplication.userDanMessage?.honorPoint.toString())

            // The raw dan value is mapped to its display text by VerdictDanUtil.verdictDan.
            rootView?.findViewById<TextView>(R.id.tv_top_common_bar_dan)?.setTextCoustomStyle(this, rootView.findViewById(R.id.tv_top_common_bar_dan), VerdictDanUtil.verdictDan(BApplication.userDanMessage!!.dan))
            // The first two bar handlers pass rootView to showBarDialog1 or showBarDialog2; the
            // third calls showHonorDialog on rootView.
            rootView?.findViewById<LinearLayout>(R.id.lly_common_top_bar_1)?.onClick {
                showBarDialog1(rootView)
            }
            rootView?.findViewById<LinearLayout>(R.id.lly_common_top_bar_2)?.onClick {
                showBarDialog2(rootView)
            }
            rootView?.findViewById<LinearLayout>(R.id.lly_common_top_bar_3)?.onClick {
                rootView.showHonorDialog()
            }
        } catch (e: Exception) {
            rootView.logi("StudyView  ===> e : =$e")
        }
    }

    /**
     * 监听用户信息的改变
     */
    @Subscribe
    fun onUserNewClassifyProblemListChange(data: UserDanMessageData) {
        // Updates the same top strip for each UserDanMessageData event. The dan and progress come
        // from the event, but the level, game record and honor point text are read from
        // BApplication.userDanMessage. Any exception is logged and ends the update.
        val rootView: View? = user_new_classify_type_problem
        try {
            rootView?.findViewById<TextView>(R.id.tv_user_top_level)?.setTextCoustomStyle(this, rootView.findViewById(R.id.tv_user_top_level), BApplication.userDanMessage?.level.toString())
            rootView?.findViewById<TextView>(R.id.tv_top_common_bar_dan)?.apply {
                text = VerdictDanUtil.verdictDan(data.dan)
            }
            rootView?.findViewById<ProgressBar>(R.id.pb_user_top_progress)
                    ?.apply {
                        // Same calculation as in userTopDanMessage, but it uses the event's level
                        // and exp.
                        progress = (VerdictDanUtil.expToProgress(data.level, data.exp) * 100).toInt()
                    }
            rootView?.findViewById<TextView>(R.id.tv_user_top_relative_progress)
                    ?.apply {
                        text = VerdictDanUtil.relativeProgress(data.level, data.exp)
                    }
            // The game record view is updated only when the event carries a non-empty game record.
            if (data.gameRecord != "")
                rootView?.findViewById<TextView>(R.id.tv_user_top_game_record)?.setTextCoustomStyle(this, rootView.findViewById(R.id.tv_user_top_game_record), BApplication.userDanMessage!!.gameRecord)
            // The honor point view is updated only when the event's honorPoint is not 0.
            if (data.honorPoint != 0)
                rootView?.findViewById<TextView>(R.id.tv_user_top_honor_point)?.setTextCoustomStyle(this, rootView.findViewById(R.id.tv_user_top_honor_point), BApplication.userDanMessage?.honorPoint.toString())
        } catch (e: Exception) {
            rootView.logi("StudyView  ===> e : =$e")
        }
    }


}
