/*
 * Configures a DazzleAdapter for favourite problems by storing, under the ShoucangProblemData
 * class in _createViews, a Pair whose first slot is the create function and whose second slot is
 * the bind function. Each of the two registrations merges into any Pair already stored, so both
 * slots end up filled whichever runs first. Binding loads the problem image, and a tap caches the
 * item and opens ShoucangProblemActivity.
 */
package com.selnorio.peiqiandroid.module.train

import android.content.Intent
import android.view.View
import android.widget.ImageView

import com.renlalix.base_lib.base.DazzleAdapter
import com.renlalix.base_lib.data.cache.Cache
import com.renlalix.base_lib.img.loadImage
import com.renlalix.base_lib.show.log.logi
import com.selnorio.peiqiandroid.R
import com.selnorio.peiqiandroid.model.ShoucangProblemData

import org.jetbrains.anko.sdk25.coroutines.onClick

internal class ShoucangProblemListInitView2(val activity: ShoucangProblemListActivity) :
    (DazzleAdapter) -> Unit {
    override fun invoke(rvAdapter: DazzleAdapter) {
        rvAdapter.vertical(3)
        val createView = ClassifyViewCreator
        rvAdapter.line.put(ShoucangProblemData::class.java, 1)
        // register the create function, keeping an already registered bind function
        if (rvAdapter._createViews.containsKey(ShoucangProblemData::class.java)) {
            rvAdapter._createViews.put(
                ShoucangProblemData::class.java,
                Pair(createView, rvAdapter._createViews[ShoucangProblemData::class.java]?.second)
            )
        } else {
            // On the first registration for this type, the bind slot stays null until the block
            // below fills it.
            rvAdapter._createViews.put(ShoucangProblemData::class.java, Pair(createView, null))
        }
        // The image URL is built from problemId, so problemId 42 gives .../problem_images/42.png.
        val bindView: DazzleAdapter.(View, Int, ShoucangProblemData) -> Unit = { item, i, data ->
            item.findViewById<ImageView>(R.id.iv_classify_type)
                .loadImage("http://video.training.example/problem_images/${data.problemId}.png", R.mipmap.img_small_chess)
            item.onClick {
                logi("rv_shoucang_problem_list index=$i")
                // This is set before caching, so the cached object carries the tapped position.
                data.currentIndex = i
                // The key is the sender class name, then "to", then the target class name, then
                // "-data". The Intent below carries no extras, so the item reaches
                // ShoucangProblemActivity only through this cache entry.
                Cache.putCache("${activity::class.java.name}to${ShoucangProblemActivity::class.java.name}-data", data)
                activity.startActivity(Intent(activity, ShoucangProblemActivity::class.java))
            }
        }
        // register the bind function, keeping an already registered create function
        if (rvAdapter._createViews.containsKey(ShoucangProblemData::class.java)) {
            rvAdapter._createViews.put(
                ShoucangProblemData::class.java,
                Pair(rvAdapter._createViews[ShoucangProblemData::class.java]?.first, bindView)
            )
        } else {
            rvAdapter._createViews.put(ShoucangProblemData::class.java, Pair(null, bindView))
        }
        rvAdapter.nullView()
    }

}
