/*
 * Sets up the wrong-problem list adapter so that WrongproblemData items get a view creator and a
 * binder, and tapping an item opens WrongProblemActivity. The adapter keeps one pair per data
 * class. The first half of the pair creates the view and the second half binds it. The creator is
 * stored first and the binder second, and each write keeps the other half, so neither registration
 * erases the other.
 */
package com.selnorio.peiqiandroid.module.train

import android.content.Intent
import android.view.View
import android.widget.ImageView

import com.renlalix.base_lib.base.DazzleAdapter
import com.renlalix.base_lib.data.cache.Cache
import com.renlalix.base_lib.img.loadImage
import com.selnorio.peiqiandroid.R
import com.selnorio.peiqiandroid.model.WrongproblemData

import org.jetbrains.anko.sdk25.coroutines.onClick

internal class WrongProblemListActivityInitView2(private val activity: WrongProblemListActivity) : (DazzleAdapter) -> Unit {
    override fun invoke(it: DazzleAdapter) {
        it.vertical(3)
        // 为 WrongproblemData 注册条目视图的创建函数，已有绑定函数时保留
        val createView = ClassifyViewCreator
        it.line.put(WrongproblemData::class.java, 1)
        if (it._createViews.containsKey(WrongproblemData::class.java)) {
            // Keeps any binder already stored for this class and replaces only the creator.
            it._createViews.put(WrongproblemData::class.java, Pair(createView, it._createViews.get(WrongproblemData::class.java)?.second))
        } else {
            it._createViews.put(WrongproblemData::class.java, Pair(createView, null))
        }
        // Loads the problem image from a URL built from problemId, then picks the star by isRight.
        // Values other than -1, 0 and 1 set no star image at all.
        val bindView = { _: DazzleAdapter, item: View, index: Int, data: WrongproblemData ->
            item.findViewById<ImageView>(R.id.iv_classify_type).loadImage("http://video.edu-app.example/problem_images/" + data.problemId.toString() + ".png", R.mipmap.img_small_chess)
            // 根据答题状态显示对应颜色的星标
            when (data.isRight) {
                -1 -> item.findViewById<ImageView>(R.id.iv_item_classify_star).loadImage(R.mipmap.icon_gray_five_star)
                0 -> {
                    item.findViewById<ImageView>(R.id.iv_item_classify_star).loadImage(R.mipmap.icon_yellow_five_star)
                }
                1 -> {
                    item.findViewById<ImageView>(R.id.iv_item_classify_star).loadImage(R.mipmap.icon_green_five_star)
                }
            }
            item.onClick {
                // Records the tapped position on the item itself, so the next page receives it
                // inside the cached object.
                data.currentIndex = index
                // 通过缓存把数据传给下一个页面
                Cache.putCache(activity.javaClass.name + "to" + WrongProblemActivity::class.java.name + "-data", data)
                activity.startActivity(Intent(activity, WrongProblemActivity::class.java))
            }
        }
        // 为 WrongproblemData 注册绑定函数，已有创建函数时保留
        if (it._createViews.containsKey(WrongproblemData::class.java)) {
            // Keeps the creator stored above and adds the binder as the second half.
            it._createViews.put(WrongproblemData::class.java, Pair(it._createViews.get(WrongproblemData::class.java)?.first, bindView))
        } else {
            it._createViews.put(WrongproblemData::class.java, Pair(null, bindView))
        }

        it.nullView()
    }
}
