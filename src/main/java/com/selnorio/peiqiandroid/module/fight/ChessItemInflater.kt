/*
 * Builds one list item view for a DazzleAdapter by inflating, through the given context, the
 * layout id that ItemMyChessLayout returns.
 */
package com.selnorio.peiqiandroid.module.fight

import android.content.Context
import android.view.View
import com.renlalix.base_lib.base.DazzleAdapter
import com.ppx.kotlin.utils.inject.inflate

object ChessItemInflater : (DazzleAdapter, Context) -> View {
    override fun invoke(adapter: DazzleAdapter, context: Context): View {
        return context.inflate(ItemMyChessLayout)
    }
}
