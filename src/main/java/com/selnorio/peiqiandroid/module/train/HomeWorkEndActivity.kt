/*
 * Shows the result screen after homework. initView reads a HomeworkEndData from Cache and shows
 * the user's level. It sets the progress bar from the shared BApplication.userDanMessage and
 * prints the experience gained. It lights as many of five stars as the rightStar count, and the
 * button closes the screen. The launcher must have cached the data under this class's key, and
 * userDanMessage must be set; otherwise the non-null assertions throw when the screen is built.
 */
package com.selnorio.peiqiandroid.module.train

import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import com.renlalix.base_lib.data.cache.Cache
import com.renlalix.base_lib.show.log.logi
import com.selnorio.peiqiandroid.R
import com.selnorio.peiqiandroid.base.BApplication
import com.selnorio.peiqiandroid.base.BaseActivity
import com.selnorio.peiqiandroid.model.HomeworkEndData
import com.selnorio.peiqiandroid.util.TextStyleUtil
import com.selnorio.peiqiandroid.util.VerdictDanUtil
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.sdk25.coroutines.onClick

class HomeWorkEndActivity : BaseActivity() {
    override fun initView() {
        setContentView(R.layout.activity_home_work_end)

        TextStyleUtil.setFont(this, findViewById<Button>(R.id.btn_homework_end_ok))

        // The key is "to" plus this class's fully qualified name plus "-data". A null result is
        // only logged here, and data!! below then throws.
        val data = Cache.popContainsCache("to${this.javaClass.name}-data") as HomeworkEndData?
        logi("HomeWorkEndActivity totalExp = ${data?.totalExp} rightCount =  ${data?.rightStar}")

        findViewById<TextView>(R.id.tv_homework_end_level).text = "LV." + BApplication.userDanMessage?.level.toString()
        //进度
        findViewById<ProgressBar>(R.id.pb_homework_end).progress = (VerdictDanUtil.expToProgress(BApplication.userDanMessage!!.level, BApplication.userDanMessage!!.exp) * 100).toInt()
        // The secondary bar reuses the primary percentage and adds totalExp directly. For example,
        // a ratio of 0.6 becomes 60, and 15 gained experience makes it 75, drawn beyond the
        // primary fill.
        findViewById<ProgressBar>(R.id.pb_homework_end).secondaryProgress = (VerdictDanUtil.expToProgress(BApplication.userDanMessage!!.level, BApplication.userDanMessage!!.exp) * 100).toInt() + data!!.totalExp
        // From here on data is smart-cast to non-null, because the assertion on the line above
        // already passed.
        findViewById<TextView>(R.id.tv_homework_end_add_exp).text = "经验: +${data.totalExp}"

        // Tapping OK only finishes this activity and returns to whatever screen is below it.
        findViewById<Button>(R.id.btn_homework_end_ok).onClick {
            finish()
        }

        // Stars fill from the left: a count of n lights stars 1 to n with icon_big_star and grays
        // the rest. With 3, stars 1 to 3 are lit and stars 4 and 5 are gray. Any value outside 0
        // to 5 matches no branch, so all five images keep whatever the layout set.
        when(data.rightStar){
            // With no stars earned, every image is set to gray, so none keeps a lit icon from the
            // layout.
            0 -> {
                findViewById<ImageView>(R.id.iv_homework_end_star1).imageResource = R.mipmap.icon_big_gray_star
                findViewById<ImageView>(R.id.iv_homework_end_star2).imageResource = R.mipmap.icon_big_gray_star
                findViewById<ImageView>(R.id.iv_homework_end_star3).imageResource = R.mipmap.icon_big_gray_star
                findViewById<ImageView>(R.id.iv_homework_end_star4).imageResource = R.mipmap.icon_big_gray_star
                findViewById<ImageView>(R.id.iv_homework_end_star5).imageResource = R.mipmap.icon_big_gray_star
            }
            1 -> {
                findViewById<ImageView>(R.id.iv_homework_end_star1).imageResource = R.mipmap.icon_big_star
                findViewById<ImageView>(R.id.iv_homework_end_star2).imageResource = R.mipmap.icon_big_gray_star
                findViewById<ImageView>(R.id.iv_homework_end_star3).imageResource = R.mipmap.icon_big_gray_star
                findViewById<ImageView>(R.id.iv_homework_end_star4).imageResource = R.mipmap.icon_big_gray_star
                findViewById<ImageView>(R.id.iv_homework_end_star5).imageResource = R.mipmap.icon_big_gray_star
            }
            2 -> {
                findViewById<ImageView>(R.id.iv_homework_end_star1).imageResource = R.mipmap.icon_big_star
                findViewById<ImageView>(R.id.iv_homework_end_star2).imageResource = R.mipmap.icon_big_star
                findViewById<ImageView>(R.id.iv_homework_end_star3).imageResource = R.mipmap.icon_big_gray_star
                findViewById<ImageView>(R.id.iv_homework_end_star4).imageResource = R.mipmap.icon_big_gray_star
                findViewById<ImageView>(R.id.iv_homework_end_star5).imageResource = R.mipmap.icon_big_gray_star
            }
            3 -> {
                findViewById<ImageView>(R.id.iv_homework_end_star1).imageResource = R.mipmap.icon_big_star
                findViewById<ImageView>(R.id.iv_homework_end_star2).imageResource = R.mipmap.icon_big_star
                findViewById<ImageView>(R.id.iv_homework_end_star3).imageResource = R.mipmap.icon_big_star
                findViewById<ImageView>(R.id.iv_homework_end_star4).imageResource = R.mipmap.icon_big_gray_star
                findViewById<ImageView>(R.id.iv_homework_end_star5).imageResource = R.mipmap.icon_big_gray_star
            }
            4 -> {
                findViewById<ImageView>(R.id.iv_homework_end_star1).imageResource = R.mipmap.icon_big_star
                findViewById<ImageView>(R.id.iv_homework_end_star2).imageResource = R.mipmap.icon_big_star
                findViewById<ImageView>(R.id.iv_homework_end_star3).imageResource = R.mipmap.icon_big_star
                findViewById<ImageView>(R.id.iv_homework_end_star4).imageResource = R.mipmap.icon_big_star
                findViewById<ImageView>(R.id.iv_homework_end_star5).imageResource = R.mipmap.icon_big_gray_star
            }
            // Five is the top case and lights every star. Higher counts fall through unchanged.
            5 -> {
                findViewById<ImageView>(R.id.iv_homework_end_star1).imageResource = R.mipmap.icon_big_star
                findViewById<ImageView>(R.id.iv_homework_end_star2).imageResource = R.mipmap.icon_big_star
                findViewById<ImageView>(R.id.iv_homework_end_star3).imageResource = R.mipmap.icon_big_star
                findViewById<ImageView>(R.id.iv_homework_end_star4).imageResource = R.mipmap.icon_big_star
                findViewById<ImageView>(R.id.iv_homework_end_star5).imageResource = R.mipmap.icon_big_star
            }
        }
    }

    /**
     * Nothing to load here; all setup is done in initView.
     */
    override fun initData() {

    }
}
