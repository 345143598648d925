/*
 * Shows the result screen after a breakthrough run. initView reads a BreakthroughEndData from
 * Cache, fills in the level, pass and experience views and the progress bar from the shared
 * BApplication.userDanMessage, and closes the screen when the button is tapped. Whoever opens this
 * screen must have cached the data first and set userDanMessage, or the non-null assertions below
 * throw.
 */
package com.selnorio.peiqiandroid.module.train

import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import com.renlalix.base_lib.data.cache.Cache
import com.renlalix.base_lib.show.log.logi
import com.selnorio.peiqiandroid.R
import com.selnorio.peiqiandroid.base.BApplication
import com.selnorio.peiqiandroid.base.BaseActivity
import com.selnorio.peiqiandroid.model.BreakthroughEndData
import com.selnorio.peiqiandroid.util.TextStyleUtil
import com.selnorio.peiqiandroid.util.VerdictDanUtil
import com.selnorio.peiqiandroid.util.setTextCoustomStyle
import org.jetbrains.anko.sdk25.coroutines.onClick

class BreakthroughEndActivity : BaseActivity() {

    override fun initView() {
        setContentView(R.layout.activity_breakthrough_end)

        TextStyleUtil.setFont(this, findViewById<Button>(R.id.btn_breakthough_end))

        // The key is "to" followed by this class's fully qualified name and "-data", so the caller
        // has to cache under exactly that string.
        val data = Cache.popContainsCache("to${this.javaClass.name}-data") as BreakthroughEndData?
        logi("BreakthroughEndActivity totalExp = ${data?.totalExp} currentPass =  ${data?.currentPass}")

        findViewById<TextView>(R.id.tv_breakthrough_end_level).text = "LV." + BApplication.userDanMessage?.level.toString()

        findViewById<TextView>(R.id.tv_breakthrough_pass).setTextCoustomStyle(this, findViewById<TextView>(R.id.tv_breakthrough_pass), data?.currentPass.toString())
        //进度
        findViewById<ProgressBar>(R.id.pb_breakthrough_end).progress = (VerdictDanUtil.expToProgress(BApplication.userDanMessage!!.level, BApplication.userDanMessage!!.exp) * 100).toInt()
        // The secondary bar is the truncated percentage plus the raw totalExp: a ratio of 0.375
        // gives 37, and 20 gained experience makes it 57.
        findViewById<ProgressBar>(R.id.pb_breakthrough_end).secondaryProgress = (VerdictDanUtil.expToProgress(BApplication.userDanMessage!!.level, BApplication.userDanMessage!!.exp) * 100).toInt() + data!!.totalExp
        findViewById<TextView>(R.id.tv_breakthrough_end_add_exp).text = "获得经验: ${data.totalExp}"

        findViewById<Button>(R.id.btn_breakthough_end).onClick {
            finish()
        }
    }

    /**
     * Nothing to load here; all setup is done in initView.
     */
    override fun initData() {

    }
}
