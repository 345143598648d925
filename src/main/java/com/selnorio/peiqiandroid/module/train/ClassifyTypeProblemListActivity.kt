/*
 * Shows the problems of one problem type. It reads a RightProblemTypeData from Cache, fills the
 * title, dan and type labels, and builds three ClassifyTypeProblemView pages in a ViewPager linked
 * to a TabLayout. Each page loads its data through loadData only when it is selected. A top bar
 * shows the user's level, progress, game record, honor points and dan. initView fills it from
 * BApplication.userDanMessage, and an EventBus handler taking UserDanMessageData refreshes it. If
 * the type data is missing, the activity closes and opens MainActivity instead.
 */
package com.selnorio.peiqiandroid.module.train

import android.content.Context
import android.content.Intent
import android.support.design.widget.TabLayout
import android.support.v4.view.ViewPager
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import com.renlalix.base_lib.data.cache.Cache
import com.renlalix.base_lib.show.log.logi
import com.renlalix.base_lib.view.initAdapter
import com.selnorio.peiqiandroid.R
import com.selnorio.peiqiandroid.base.BApplication
import com.selnorio.peiqiandroid.base.BaseActivity
import com.selnorio.peiqiandroid.model.RightProblemTypeData
import com.selnorio.peiqiandroid.model.UserDanMessageData
import com.selnorio.peiqiandroid.module.MainActivity
import com.selnorio.peiqiandroid.util.TextStyleUtil
import com.selnorio.peiqiandroid.util.VerdictDanUtil
import com.selnorio.peiqiandroid.util.setTextCoustomStyle

import org.greenrobot.eventbus.Subscribe
import org.jetbrains.anko.sdk25.coroutines.onClick
import org.jetbrains.anko.support.v4.onPageChangeListener

class ClassifyTypeProblemListActivity : BaseActivity() {

    /**
     * The three pages stay null until the try block in initView builds them. Later code uses them
     * with !!, and it is reached only after they are set, because the catch returns early.
     */
    private var classifyTypeProblemView1: ClassifyTypeProblemView? = null
    private var classifyTypeProblemView2: ClassifyTypeProblemView? = null
    private var classifyTypeProblemView3: ClassifyTypeProblemView? = null

    /**
     * All setup happens here, and initData does nothing. The steps run in order: layout, cached
     * data and pages, the pager with its tabs and page listener, the top bar, then the back
     * button.
     */
    override fun initView() {
        setContentView(R.layout.activity_classify_type_problem_list)
        val context: Context = this
        findViewById<TextView>(R.id.tv_classify_type_title).let { TextStyleUtil.setFont(context, it, true) }
        // The cache key is "to" plus this class's full name plus "-data". A null result makes
        // data!! on the next line throw, and the catch below handles that.
        val data = Cache.popContainsCache("to" + javaClass.name + "-data") as RightProblemTypeData?
        try {
            findViewById<TextView>(R.id.tv_classify_type_dan).text = VerdictDanUtil.verdictDan(data!!.typeDan)
            findViewById<TextView>(R.id.tv_classify_type_type).text = data.typeName
            // The third argument is -1, 0 and 1. Page index 0 gets the view built with -1, index 1
            // gets 0, and index 2 gets 1. Each page pairs with the label at the same index in the
            // title lambda below.
            classifyTypeProblemView1 = ClassifyTypeProblemView(this, data, -1)
            classifyTypeProblemView2 = ClassifyTypeProblemView(this, data, 0)
            classifyTypeProblemView3 = ClassifyTypeProblemView(this, data, 1)
        } catch (e: Exception) {
            // Missing or broken type data: fall back to the main screen
            finish()
            // finish is called first so this screen leaves the back stack. The return stops the
            // rest of initView from running with null pages.
            startActivity(Intent(context, MainActivity::class.java))
            return
        }
        findViewById<TabLayout>(R.id.tb_layout_classify).setupWithViewPager(findViewById(R.id.vp_classify_type))
        // The lambda maps a page index to its label, and setupWithViewPager uses that label for
        // the tab. Any index other than 0, 1 or 2 gets an empty label.
        findViewById<ViewPager>(R.id.vp_classify_type).initAdapter(arrayOf(classifyTypeProblemView1!!.view, classifyTypeProblemView2!!.view, classifyTypeProblemView3!!.view)) {
            when (it) {
                0 -> "未做"
                1 -> "失误"
                2 -> "正确"
                else -> ""
            }
        }
        // Data is fetched lazily. Only the page that was just selected runs its loadData, and the
        // log line records which view ran.
        findViewById<ViewPager>(R.id.vp_classify_type).onPageChangeListener {
            onPageSelected {
                when (it) {
                    0 -> {
                        classifyTypeProblemView1!!.loadData()
                        logi("onPageChangeListener  ====  onPageSelected 0 =>$it  classifyTypeProblemView1 = $classifyTypeProblemView1")
                    }
                    1 -> {
                        classifyTypeProblemView2!!.loadData()
                        logi("onPageChangeListener  ====  onPageSelected 1 =>$it classifyTypeProblemView2 = $classifyTypeProblemView2")
                    }
                    2 -> {
                        classifyTypeProblemView3!!.loadData()
                        logi("onPageChangeListener  ====  onPageSelected 2 =>$it classifyTypeProblemView3 = $classifyTypeProblemView3 ")
                    }
                }
            }
        }
        userTopDanMessage()
        findViewById<ImageView>(R.id.iv_classify_type_back).onClick {
            finish()
        }
    }

    override fun initData() {
    }

    /**
     * Fills the top bar from the global BApplication.userDanMessage. Each field is set in its own
     * step. Level is read with ?. and toString, so a null message shows the text "null" there. The
     * !! on the progress line then throws, and the catch logs the exception, so no later field is
     * updated.
     */
    fun userTopDanMessage() {
        val topDanMainView = findViewById<View>(R.id.user_classify_type_problem)
        try {
            topDanMainView.logi("StudyView  ---前-->onUserChange = ${BApplication.userDanMessage} : dan = ${BApplication.userDanMessage?.dan} :level = ${BApplication.userDanMessage?.level} exp: =  ${BApplication.userDanMessage?.exp} :gameRecord =  ${BApplication.userDanMessage?.gameRecord}  :honorPoint =${BApplication.userDanMessage?.honorPoint}")
            if (topDanMainView != null) {
                topDanMainView.findViewById<TextView?>(R.id.tv_user_top_level)?.setTextCoustomStyle(this@ClassifyTypeProblemListActivity, topDanMainView.findViewById(R.id.tv_user_top_level), BApplication.userDanMessage?.level.toString())
            }
            if (topDanMainView != null) {
                // The expToProgress result is multiplied by 100 and truncated. For example, a
                // value of 0.456 becomes 45.6, and toInt makes the progress 45.
                topDanMainView.findViewById<ProgressBar?>(R.id.pb_user_top_progress)?.progress = (VerdictDanUtil.expToProgress(BApplication.userDanMessage!!.level, BApplication.userDanMessage!!.exp) * 100).toInt()
            }
            if (topDanMainView != null) {
                topDanMainView.findViewById<TextView?>(R.id.tv_user_top_relative_progress)?.text =
                        VerdictDanUtil.relativeProgress(BApplication.userDanMessage!!.level, BApplication.userDanMessage!!.exp)
            }
            if (topDanMainView != null) {
                topDanMainView.findViewById<TextView?>(R.id.tv_user_top_game_record)?.setTextCoustomStyle(this@ClassifyTypeProblemListActivity, topDanMainView.findViewById(R.id.tv_user_top_game_record), BApplication.userDanMessage!!.gameRecord)
            }
            if (topDanMainView != null) {
                topDanMainView.findViewById<TextView?>(R.id.tv_user_top_honor_point)?.setTextCoustomStyle(this@ClassifyTypeProblemListActivity, topDanMainView.findViewById(R.id.tv_user_top_honor_point), BApplication.userDanMessage?.honorPoint.toString())
            }
            if (topDanMainView != null) {
                topDanMainView.findViewById<TextView?>(R.id.tv_top_common_bar_dan)?.setTextCoustomStyle(this@ClassifyTypeProblemListActivity, topDanMainView.findViewById(R.id.tv_top_common_bar_dan), VerdictDanUtil.verdictDan(BApplication.userDanMessage!!.dan))
            }
        } catch (e: Exception) {
            topDanMainView.logi("StudyView  ===> e : =$e")
        }
    }


    /**
     * Runs when EventBus delivers a UserDanMessageData. Dan, progress and relative progress come
     * from the event. The level, game record and honor point texts are still read from
     * BApplication.userDanMessage.
     */
    @Subscribe
    fun onUserClassifyProblemListChange(data: UserDanMessageData) {
        val topDanMainView = findViewById<View>(R.id.user_classify_type_problem)
        try {
            val dan = data.dan
            val exp = data.exp
            val level = data.level
            if (topDanMainView != null) {
                topDanMainView.findViewById<TextView?>(R.id.tv_user_top_level)?.setTextCoustomStyle(this@ClassifyTypeProblemListActivity, topDanMainView.findViewById(R.id.tv_user_top_level), BApplication.userDanMessage?.level.toString())
            }
            if (topDanMainView != null) {
                topDanMainView.findViewById<TextView?>(R.id.tv_top_common_bar_dan)?.text = VerdictDanUtil.verdictDan(data.dan)
            }
            if (topDanMainView != null) {
                topDanMainView.findViewById<ProgressBar?>(R.id.pb_user_top_progress)?.progress = (VerdictDanUtil.expToProgress(data.level, data.exp) * 100).toInt()
            }
            if (topDanMainView != null) {
                topDanMainView.findViewById<TextView?>(R.id.tv_user_top_relative_progress)?.text =
                        VerdictDanUtil.relativeProgress(data.level, data.exp)
            }
            // This step runs only when the event's gameRecord is not empty. The text it shows
            // comes from BApplication.userDanMessage, not from the event.
            if (data.gameRecord != "") if (topDanMainView != null) {
                topDanMainView.findViewById<TextView?>(R.id.tv_user_top_game_record)?.setTextCoustomStyle(this@ClassifyTypeProblemListActivity, topDanMainView.findViewById(R.id.tv_user_top_game_record), BApplication.userDanMessage!!.gameRecord)
            }
            // This step runs only when the event's honorPoint is not zero. Like the game record,
            // the honor point text comes from the global message.
            if (data.honorPoint != 0) if (topDanMainView != null) {
                topDanMainView.findViewById<TextView?>(R.id.tv_user_top_honor_point)?.setTextCoustomStyle(this@ClassifyTypeProblemListActivity, topDanMainView.findViewById(R.id.tv_user_top_honor_point), BApplication.userDanMessage?.honorPoint.toString())
            }
        } catch (e: Exception) {
            // Any exception thrown while updating the bar is only logged. Fields set before the
            // failure keep their new values.
            topDanMainView.logi("StudyView  ===> e : =$e")
        }
    }

}
