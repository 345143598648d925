/*
 * Supplies watch-list rows by inflating R.layout.item_watch from the given context, as a function
 * object taking adapter and context.
 */
package com.selnorio.peiqiandroid.module.fight

import android.content.Context
import android.view.View
import com.renlalix.base_lib.base.DazzleAdapter
import com.selnorio.peiqiandroid.R
import com.ppx.kotlin.utils.inject.inflate

internal object WatchListItemInflater : (DazzleAdapter, Context) -> View {
    override fun invoke(adapter: DazzleAdapter, context: Context): View = context.inflate { R.layout.item_watch }
}
