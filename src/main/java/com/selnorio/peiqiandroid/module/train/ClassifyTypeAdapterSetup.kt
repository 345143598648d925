/*
 * Sets up a DazzleAdapter to show ProblemTypeData items, one view per problem, each with a problem
 * image and a star icon. The view creator and the binder are stored together as one Pair per type
 * in _createViews. Each is stored so that it keeps the other half if that half is already present.
 * On click, the binder writes the position onto the item, caches it under a key built from the two
 * activity class names, and then starts ClassifyTypeProblemActivity.
 */
package com.selnorio.peiqiandroid.module.train

import android.content.Context
import android.content.Intent
import android.view.View
import com.renlalix.base_lib.base.DazzleAdapter
import com.renlalix.base_lib.data.cache.Cache
import com.renlalix.base_lib.img.loadImage
import com.renlalix.base_lib.view.setShow
import com.selnorio.peiqiandroid.R
import com.selnorio.peiqiandroid.model.ProblemTypeData
import com.ppx.kotlin.utils.inject.inflate
import kotlinx.android.synthetic.main.item_classify_type_view.view.*
import org.jetbrains.anko.sdk25.coroutines.onClick

internal class ClassifyTypeAdapterSetup(val activity: NewClassifyTypeProblemListActivity) : Function1<DazzleAdapter, Unit> {
    override fun invoke(recyclerView: DazzleAdapter) {
        recyclerView.vertical(3)
        val createView: DazzleAdapter.(Context) -> View = { context -> context.inflate { R.layout.item_classify_type_view } }
        recyclerView.line.put(ProblemTypeData::class.java, 1)
        // Register the view creator, keeping any binder already stored for this type
        if (recyclerView._createViews.containsKey(ProblemTypeData::class.java)) {
            recyclerView._createViews.put(ProblemTypeData::class.java,
                    Pair(createView, recyclerView._createViews[ProblemTypeData::class.java]?.second))
        } else {
            recyclerView._createViews.put(ProblemTypeData::class.java, Pair(createView, null))
        }
        // The binder gets the item view, the item's adapter position and the item itself.
        val onBindView: DazzleAdapter.(View, Int, ProblemTypeData) -> Unit = { view, index, data ->
            val first = view.iv_item_classify_star
            first.setShow(true)
            view.iv_classify_type.loadImage("http://video.app.example/problem_images/" + data.problemId + ".png",
                    R.mipmap.img_small_chess)
            when (data.isRight) {
                -1 -> view.iv_item_classify_star.setImageResource(R.mipmap.icon_gray_five_star)
                0 -> view.iv_item_classify_star.setImageResource(R.mipmap.icon_yellow_five_star)
                1 -> view.iv_item_classify_star.setImageResource(R.mipmap.icon_green_five_star)
            }
            view.onClick {
                // currentIndex and skipType are written onto the item itself, so the object placed
                // in the cache carries them.
                data.currentIndex = index
                data.skipType = 2
                // Hand the data to the next screen through the cache
                Cache.putCache(activity.javaClass.name + "to" + ClassifyTypeProblemActivity::class.java.name + "-data", data)
                activity.startActivity(Intent(activity, ClassifyTypeProblemActivity::class.java))
            }
        }
        // Register the binder, keeping any view creator already stored for this type
        if (recyclerView._createViews.containsKey(ProblemTypeData::class.java)) {
            recyclerView._createViews.put(ProblemTypeData::class.java,
                    Pair(recyclerView._createViews[ProblemTypeData::class.java]?.first, onBindView))
        } else {
            recyclerView._createViews.put(ProblemTypeData::class.java, Pair(null, onBindView))
        }
        recyclerView.nullView()
    }
}
