/*
 * Builds item views for a DazzleAdapter by inflating the layout that ClassifyTypeLayoutProvider
 * returns; the adapter argument is ignored.
 */
package com.selnorio.peiqiandroid.module.train

import android.content.Context
import android.view.View
import com.renlalix.base_lib.base.DazzleAdapter
import com.ppx.kotlin.utils.inject.inflate

object ClassifyViewCreator : (DazzleAdapter, Context) -> View {
    override fun invoke(p1: DazzleAdapter, p2: Context): View = inflate(p2, ClassifyTypeLayoutProvider)
}
